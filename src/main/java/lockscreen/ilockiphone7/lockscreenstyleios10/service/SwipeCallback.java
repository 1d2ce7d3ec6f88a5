/*
 * ItemTouchHelper callback for the notification list that turns a swipe into picking that
 * notification: without a PIN it stores the model and dismisses the lock screen, with a PIN it
 * stores the model and pages to 0. Moves are refused, and each swipe frame draws a transparent
 * fill into the gap the row leaves.
 */
package lockscreen.ilockiphone7.lockscreenstyleios10.service;

import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import lockscreen.ilockiphone7.lockscreenstyleios10.e.PrefsUtils;
import lockscreen.ilockiphone7.lockscreenstyleios10.model.NotificationModel;

class SwipeCallback extends ItemTouchHelper.SimpleCallback
{
    final LockscreenService service;
    /**
     * Set by initBackground on the first onChildDraw, so the drawable is built once and reused.
     */
    boolean backgroundReady;
    Drawable background;
    SwipeCallback(LockscreenService service, int dragDirs, int swipeDirs)
    {
        super(dragDirs, swipeDirs);
        this.service = service;
    }
    private void initBackground()
    {
        // fully transparent white (alpha 0)
        background = new ColorDrawable(0x00FFFFFF);
        backgroundReady = true;
    }

    /**
     * Returning false rejects every move, so rows cannot be reordered.
     */
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target)
    {
        return false;
    }

    @Override
    public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder)
    {
        return super.getSwipeDirs(recyclerView, viewHolder);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction)
    {
        int pos = viewHolder.getAdapterPosition();
        // NO_POSITION while the row is being removed or rebound; the swipe is ignored.
        if(pos == RecyclerView.NO_POSITION)
            return;
        NotificationModel model = service.notificationAdapter.getNotifications().get(pos);
        if(model != null)
        {
            if(!PrefsUtils.isPinEnabled(service))
            {
                service.notificationModel = model;
                service.dismissLockscreen();
            }
            else
            {
                // If PagerChangeListener is registered, paging to 0 runs its onPageSelected, which
                // nulls notificationModel, so assigning the model after the page change keeps it
                // from being wiped.
                service.pager.setCurrentItem(0);
                service.notificationModel = model;
            }
        }
    }

    @Override
    public void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive)
    {
        View itemView = viewHolder.itemView;
        int pos = viewHolder.getAdapterPosition();
        if(pos == RecyclerView.NO_POSITION)
            return;
        if(!backgroundReady)
        {
            initBackground();
        }
        // The fill spans from the row's shifted right edge to its resting right edge: right 1000
        // with dX -300 covers x 700 to 1000.
        background.setBounds(itemView.getRight() + (int)dX, itemView.getTop(), itemView.getRight(), itemView.getBottom());
        background.draw(canvas);
        super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }
}
