package zensator.com.fragments.guests;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import zensator.com.model.PersonEvents;

public class Constants {

    /* Group Item View Types */
    protected static final int GROUP_ITEM_VIEW_TYPE_SECTION_HEADER = 0;
    protected static final int GROUP_ITEM_VIEW_TYPE_GUESTS_SECTION_ITEM = 1;

    /* Child Item View Types */
    protected static final int CHILD_ITEM_VIEW_TYPE_GUESTS_INFO = 0;
    protected static final int CHILD_ITEM_VIEW_TYPE_GUESTS_PLACE = 1;

    /* General View Types */
    protected static final int BREAK = 2;
    /**
     * General codes share the group-type space with the group codes above, so they must stay
     * different from 0 and 1.
     */
    protected static final int SEARCH = 6;

    protected static final int EMPTY = 7;

    /**
     * Returns the people split into one list per rank. Groups are ordered by rank name, and people
     * within a group by last name. The input list is copied and left unchanged. Empty input yields
     * a list holding one empty group, not an empty list. A null rank, rank name or last name
     * throws NullPointerException.
     */
    protected static List<List<PersonEvents>> groupPeople(List<PersonEvents> people) {
        //Take the list of person events and group them
        //The table groups them by rank

        //We need to make sure we copy the list
        List<PersonEvents> sortedList = new LinkedList<>(people);

        //Sort the list by rank
        Collections.sort(sortedList, new Comparator<PersonEvents>() {
            @Override
            public int compare(PersonEvents personEvents, PersonEvents t1) {
                return personEvents.getRank().getName().compareTo(t1.getRank().getName());
            }
        });

        //We need a list of lists
        List<List<PersonEvents>> parentList = new ArrayList<>();
        List<PersonEvents> childList = new ArrayList<>();

        //Group into sets of lists

        //get first elements
        int last_rank_id = -1;

        // After the name sort, neighbours are grouped by rank id. For example, ranks B(id 2), A(id
        // 1), A(id 1) sort to A, A, B and become [[A, A], [B]].
        if (sortedList.size() > 0) {
            last_rank_id = sortedList.get(0).getRank().getId();
            childList.add(sortedList.get(0));
        }

        for (int index = 1; index < sortedList.size(); index++) {
            //check if same id with previous element
            if (last_rank_id == sortedList.get(index).getRank().getId())
                childList.add(sortedList.get(index));
            else {
                parentList.add(childList);
                childList = new ArrayList<>();
                childList.add(sortedList.get(index));
            }
            last_rank_id = sortedList.get(index).getRank().getId();
        }
        //add last list
        parentList.add(childList);

        //Sort the list by rank text
        Collections.sort(parentList, new Comparator<List<PersonEvents>>() {
            @Override
            public int compare(List<PersonEvents> personEvents, List<PersonEvents> t1) {
                // get(0) works because every group holds at least one person. The one exception is
                // empty input, where the single empty group is never compared.
                return personEvents.get(0).getRank().getName().compareTo(t1.get(0).getRank().getName());
            }
        });

        //Order each group by last name
        for(List<PersonEvents> personEventsLists: parentList){
            // Collections.sort is stable, so people with equal last names keep their earlier
            // order.
            Collections.sort(personEventsLists, new Comparator<PersonEvents>() {
                @Override
                public int compare(PersonEvents lhs, PersonEvents rhs) {
                    return lhs.getLastname().compareTo(rhs.getLastname());
                }
            });

        }



        return parentList;
    }
}
