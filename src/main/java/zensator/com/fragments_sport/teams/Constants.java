/*
 * Holds the integer view-type codes for the team list and a helper that turns a flat team list
 * into sorted groups. groupPeople buckets teams by group name, orders the buckets by name, sorts
 * teams by name within each bucket and sorts each team's matches by start time. If anything in
 * that throws, it returns the unsorted input as one group.
 */
package zensator.com.fragments_sport.teams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import zensator.com.model_sport.Match;
import zensator.com.model_sport.TeamMatches;

public class Constants {

    /**
     * Child and group codes are separate spaces, so a child code and a group code can share a
     * value, as 1 does here.
     */
    protected static final int CHILD_ITEM_VIEW_TYPE_GUESTS_PLACE = 1;
    protected static final int CHILD_ITEM_VIEW_TYPE_GUESTS_INFO = 0;
    protected static final int GROUP_ITEM_VIEW_TYPE_GUESTS_SECTION_ITEM = 1;
    protected static final int GROUP_ITEM_VIEW_TYPE_SECTION_HEADER = 0;
    /**
     * Search, empty and break codes (6, 7, 2) sit apart from the 0 and 1 used by section headers
     * and team sections.
     */
    protected static final int SEARCH = 6;
    protected static final int EMPTY = 7;
    protected static final int BREAK = 2;

    /**
     * Example: teams X in group "B", Y in group "A" and W in group "B" give [[Y], [W, X]], with
     * buckets in group-name order and teams in name order.
     */
    protected static List<List<TeamMatches>> groupPeople(List<TeamMatches> people) {

        List<List<TeamMatches>> value = null;
        try {
            value = new ArrayList<>();

            HashMap<String, List<TeamMatches>> groups = new HashMap<>();

            for (TeamMatches p : people) {
                String group = p.getGroup().getName();


                // A bucket is created the first time its group name appears; later teams with that
                // name join it.
                if (groups.get(group) == null) {
                    groups.put(group, new LinkedList<TeamMatches>());
                }
                groups.get(group).add(p);
            }

            Set<String> keys = groups.keySet();
            List<String> groupNames = new LinkedList<>(keys);
            // HashMap key order is unspecified, so group names are sorted to give a stable order.
            Collections.sort(groupNames);

            for (String groupName : groupNames) {
                List<TeamMatches> teams = groups.get(groupName);
                // Sort by name
                Collections.sort(teams, new Comparator<TeamMatches>() {
                    @Override
                    public int compare(TeamMatches lhs, TeamMatches rhs) {
                        return lhs.getName().compareTo(rhs.getName());
                    }
                });
                // Sort each team's matches by start time
                for (TeamMatches team : teams) {
                    // Sorts the team's own event list in place, so callers holding the same
                    // TeamMatches see the new order.
                    Collections.sort(team.getEvents(), new Comparator<Match>() {
                        @Override
                        public int compare(Match lhs, Match rhs) {
                            return lhs.getDatetime_start().compareTo(rhs.getDatetime_start());
                        }
                    });
                }

                value.add(teams);
            }

        } catch (Exception e) {
            // Any exception, such as a null group, name or start time, falls back to one group
            // holding the input list in its given order; event lists sorted before the failure
            // keep that order.
            value = new LinkedList<>();
            value.add(people);
        }
        return value;
    }
}
