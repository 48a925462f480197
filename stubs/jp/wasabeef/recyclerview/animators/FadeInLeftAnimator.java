/* Stand-in for recyclerview-animators' FadeInLeftAnimator (the served releases target RecyclerView 21
 * or androidx and break on recyclerview 25): DefaultItemAnimator, where added items also slide in
 * from the left (a quarter of their width) while they fade in. */
package jp.wasabeef.recyclerview.animators;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Removed items only fade, without the library's slide to the left.
 */
public class FadeInLeftAnimator extends DefaultItemAnimator {

    private static final float START_SHIFT = 0.25f;

    private final Map<RecyclerView.ViewHolder, Animator> slideAnimations = new HashMap<>();

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        View view = holder.itemView;
        view.setTranslationX(-view.getWidth() * START_SHIFT);
        return super.animateAdd(holder);
    }

    @Override
    public void onAddStarting(RecyclerView.ViewHolder holder) {
        // the fade starts now: slide along with it
        Animator slide = ObjectAnimator.ofFloat(holder.itemView, View.TRANSLATION_X, 0f);
        slide.setDuration(getAddDuration());
        slideAnimations.put(holder, slide);
        slide.start();
    }

    @Override
    public void onAddFinished(RecyclerView.ViewHolder holder) {
        Animator slide = slideAnimations.remove(holder);
        if (slide != null) {
            slide.cancel();
        }
        holder.itemView.setTranslationX(0f);
    }
}
