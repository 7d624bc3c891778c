// Stand-in for com.chauthai.swipereveallayout.ViewBinderHelper (not served by any registry): keeps
// each row id's open and locked state while recycled SwipeRevealLayouts are bound to other ids.
package com.chauthai.swipereveallayout;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ViewBinderHelper {
    private final Set<String> openIds = new HashSet<>();
    private final Set<String> lockedIds = new HashSet<>();
    private final Map<String, SwipeRevealLayout> layoutById = new HashMap<>();
    private final Map<SwipeRevealLayout, String> idByLayout = new HashMap<>();

    /**
     * Unlike the library's helper, which follows each layout's drag state through a listener, this
     * stub learns a dragged row's state only when its layout is bound again; it has no
     * open-only-one mode and no methods to save or restore state.
     */
    public void bind(SwipeRevealLayout layout, String id) {
        String oldId = idByLayout.get(layout);
        if (oldId != null) {
            // Keep what the user left the old row as (drags change it without telling us).
            setOpen(oldId, layout.isOpened());
            layoutById.remove(oldId);
        }
        SwipeRevealLayout oldLayout = layoutById.get(id);
        if (oldLayout != null && oldLayout != layout) {
            idByLayout.remove(oldLayout);
        }
        idByLayout.put(layout, id);
        layoutById.put(id, layout);
        if (openIds.contains(id)) {
            layout.open(false);
        } else {
            layout.close(false);
        }
        layout.setLockDrag(lockedIds.contains(id));
    }

    public void openLayout(String id) {
        setOpen(id, true);
        SwipeRevealLayout layout = layoutById.get(id);
        if (layout != null) {
            layout.open(true);
        }
    }

    public void closeLayout(String id) {
        setOpen(id, false);
        SwipeRevealLayout layout = layoutById.get(id);
        if (layout != null) {
            layout.close(true);
        }
    }

    public void lockSwipe(String... ids) {
        setLock(true, ids);
    }

    public void unlockSwipe(String... ids) {
        setLock(false, ids);
    }

    private void setLock(boolean lock, String... ids) {
        for (String id : ids) {
            if (lock) {
                lockedIds.add(id);
            } else {
                lockedIds.remove(id);
            }
            SwipeRevealLayout layout = layoutById.get(id);
            if (layout != null) {
                layout.setLockDrag(lock);
            }
        }
    }

    private void setOpen(String id, boolean open) {
        if (open) {
            openIds.add(id);
        } else {
            openIds.remove(id);
        }
    }
}
