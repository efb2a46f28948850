// Stand-in for the recyclerview-animators library's jp.wasabeef.recyclerview.animators.SlideInUpAnimator (served
// only for androidx, which the support-library RecyclerView can't take): added items slide up into place while
// they fade in; removals, moves and changes animate as in DefaultItemAnimator.
package jp.wasabeef.recyclerview.animators;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SlideInUpAnimator extends DefaultItemAnimator {

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        View view = holder.itemView;
        view.animate().cancel();
        view.setTranslationY(view.getHeight() > 0 ? view.getHeight() : view.getResources().getDisplayMetrics().density * 48);
        view.animate().translationY(0).setDuration(getAddDuration()).start();
        return super.animateAdd(holder);
    }

    @Override
    public void onAddFinished(RecyclerView.ViewHolder holder) {
        holder.itemView.setTranslationY(0);
    }
}
