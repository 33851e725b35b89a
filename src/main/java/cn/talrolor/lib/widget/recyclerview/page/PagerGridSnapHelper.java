/*
 * Snaps by whole pages one RecyclerView width or height long, working from the total scroll offset
 * rather than from child positions. When a slow scroll settles, calculateDistanceToFinalSnap
 * rounds the offset to the nearest page boundary. A fling faster than the minimum velocity goes
 * through the overridden onFling, which smooth-scrolls to the page edge in the fling direction.
 */
package cn.talrolor.lib.widget.recyclerview.page;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

/**
 * Snaps a RecyclerView whose items form pages as wide (or high) as the RecyclerView: a scroll
 * settles on the nearest page, and a fling moves one page in its direction.
 */
public class PagerGridSnapHelper extends SnapHelper {

    private RecyclerView recyclerView;

    @Override
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView) throws IllegalStateException {
        // Set before the super call because attaching immediately snaps the current view, which
        // calls calculateDistanceToFinalSnap and needs this field.
        this.recyclerView = recyclerView;
        super.attachToRecyclerView(recyclerView);
    }

    @Nullable
    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        int[] out = new int[2];
        // Horizontal scrolling is checked first; only one axis gets a distance.
        if (layoutManager.canScrollHorizontally()) {
            out[0] = toNearestPage(recyclerView.computeHorizontalScrollOffset(), recyclerView.getWidth());
        } else if (layoutManager.canScrollVertically()) {
            out[1] = toNearestPage(recyclerView.computeVerticalScrollOffset(), recyclerView.getHeight());
        }
        return out;
    }

    private static int toNearestPage(int offset, int page) {
        if (page <= 0) {
            return 0;
        }
        // Example: with page 1080 and offset 2300, rest is 140 (below 540), giving -140 back to
        // 2160. With offset 2800, rest is 640, giving +440 on to 3240.
        int rest = offset % page;
        return rest < page / 2 ? -rest : page - rest;
    }

    @Nullable
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        // Any child will do because the distance ignores the target view. With no children, null
        // makes the base class skip the snap.
        return layoutManager.getChildCount() > 0 ? layoutManager.getChildAt(0) : null;
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        // Never consulted, because onFling is overridden and computes the scroll itself.
        return RecyclerView.NO_POSITION;
    }

    @Override
    public boolean onFling(int velocityX, int velocityY) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null || recyclerView.getAdapter() == null) {
            return false;
        }
        // Below this speed onFling returns false, and the settle snap rounds to the nearest page
        // instead.
        int minVelocity = recyclerView.getMinFlingVelocity();
        if (layoutManager.canScrollHorizontally() && Math.abs(velocityX) > minVelocity) {
            recyclerView.smoothScrollBy(toNextPage(recyclerView.computeHorizontalScrollOffset(), recyclerView.getWidth(), velocityX), 0);
            return true;
        }
        if (layoutManager.canScrollVertically() && Math.abs(velocityY) > minVelocity) {
            recyclerView.smoothScrollBy(0, toNextPage(recyclerView.computeVerticalScrollOffset(), recyclerView.getHeight(), velocityY));
            return true;
        }
        return false;
    }

    private static int toNextPage(int offset, int page, int velocity) {
        if (page <= 0) {
            return 0;
        }
        // Example: page 1080, offset 2300, current page 2. A positive velocity targets page 3
        // (+940) and a negative one targets page 2 (-140). Exactly at offset 2160, a negative
        // velocity targets page 1 (-1080).
        int current = offset / page;
        int target = velocity > 0 ? current + 1 : current;
        if (velocity < 0 && offset % page == 0) {
            target = current - 1;
        }
        return target * page - offset;
    }
}
