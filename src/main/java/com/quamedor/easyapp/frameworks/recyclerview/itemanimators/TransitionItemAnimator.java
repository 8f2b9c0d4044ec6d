/*
 * Animates RecyclerView item adds, removes and moves by wrapping each one in a Pair, which is an
 * animator listener kept in one of four lists until its animation ends. The animate* callbacks
 * create pairs, and each pair's constructor puts it into its list. runPendingAnimations then plays
 * a ViewAnimatorSet for each kind. When a pair ends, it dispatches the matching finished callback,
 * leaves its list and puts the view back to alpha 1 and zero translation; once all lists are
 * empty, dispatchAnimationsFinished runs. endAnimation and endAnimations force that same end path
 * early, and a change is reported finished at once without animating.
 */
package com.quamedor.easyapp.frameworks.recyclerview.itemanimators;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.quamedor.easyapp.utils.LogUtil;
import com.quamedor.easyapp.widgets.animators.ViewAnimator;
import com.quamedor.easyapp.widgets.animators.ViewAnimatorSet;
import com.nineoldandroids.animation.Animator;

import java.util.ArrayList;
import java.util.List;

public class TransitionItemAnimator extends SimpleItemAnimator {
    /**
     * Pairs waiting for or running an add animation; each pair removes itself in its
     * onAnimationEnd, which is what makes isRunning turn false.
     */
    private final List<Pair> mAddPairList = new ArrayList<>();
    private final List<Pair> mChangePairList = new ArrayList<>();
    /**
     * Held by endAnimation and endAnimations while they walk the lists; AddPair separately
     * synchronizes on mAddPairList itself.
     */
    private final Object mListLock = new Object();
    private final List<Pair> mMovePairList = new ArrayList<>();
    private final List<Pair> mRemovePairList = new ArrayList<>();
    private Interpolator mAddInterpolator = new AccelerateDecelerateInterpolator();
    private Interpolator mChangeInterpolator = new LinearInterpolator();
    /**
     * None for either transition makes animateAdd or animateRemove decline, so no pair is queued
     * for that kind.
     */
    private ItemTransition mEnterTransition = ItemTransition.None;
    private ItemTransition mExitTransition = ItemTransition.None;
    private Interpolator mMoveInterpolator = new AccelerateDecelerateInterpolator();
    private Interpolator mRemoveInterpolator = new LinearInterpolator();

    /**
     * Uses the same transition for rows entering and leaving.
     */
    public TransitionItemAnimator(@NonNull ItemTransition transition) {
        mEnterTransition = transition;
        mExitTransition = transition;
    }

    public TransitionItemAnimator(@NonNull ItemTransition enterTransition, @NonNull ItemTransition exitTransition) {
        mEnterTransition = enterTransition;
        mExitTransition = exitTransition;
    }

    /**
     * Called from every pair's end, after the pair has left its list, so only the last pair to end
     * reports all animations finished.
     */
    private void dispatchFinishedWhenDone() {
        if (!isRunning()) {
            dispatchAnimationsFinished();
        }
    }

    @Override
    public void runPendingAnimations() {
        LogUtil.e("runPendingAnimations");

        // Removals are started before moves and additions. Only pairs that already have an animator
        // are put into each set.
        boolean needRemove = !mRemovePairList.isEmpty();
        // A kind is only processed when its list holds at least one pair queued since the previous
        // run or still unfinished.
        boolean needMove = !mMovePairList.isEmpty();
        boolean needAdd = !mAddPairList.isEmpty();
        long slides = 0;

        if (needRemove) {
            LogUtil.e("needRemove");
            ViewAnimatorSet animatorSet = new ViewAnimatorSet();
            for (int i = 0; i < mRemovePairList.size(); i++) {
                Pair pair = mRemovePairList.get(i);

                // A null animator means the pair was never played; play(true) builds one from the
                // holder's view, but a pair with a null holder stays without an animator and the
                // next check skips it.
                if (pair.animator == null) {
                    pair.play(true);
                }
                if (pair.animator != null) {
                    animatorSet.add(pair.animator);
                }
            }
            // All removals are handed over in one set, before the move set is built.
            animatorSet.play();
            LogUtil.e("remove delayed " + slides);
        }

        if (needMove) {
            ViewAnimatorSet animatorSet = new ViewAnimatorSet();
            for (int i = 0; i < mMovePairList.size(); i++) {
                Pair pair = mMovePairList.get(i);

                if (pair.animator == null) {
                    pair.play(true);
                }
                if (pair.animator != null) {
                    animatorSet.add(pair.animator);
                }
            }
            animatorSet.play();
        }

        if (needAdd) {
            LogUtil.e("needAdd");
            ViewAnimatorSet animatorSet = new ViewAnimatorSet();
            for (int i = 0; i < mAddPairList.size(); i++) {
                Pair pair = mAddPairList.get(i);

                if (pair.animator == null) {
                    pair.play(true);
                }
                if (pair.animator != null) {
                    animatorSet.add(pair.animator);
                }
            }
            animatorSet.play();
        }
    }

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        LogUtil.e("animateRemove");
        // Returning true requests a later runPendingAnimations call; the RemovePair queued here
        // dispatches dispatchRemoveFinished when its animation ends.
        if (mExitTransition != ItemTransition.None) {
            // The constructor adds the pair to mRemovePairList, so the new object does not need to
            // be kept here.
            new RemovePair(holder);

            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        LogUtil.e("animateAdd");
        if (mEnterTransition != ItemTransition.None) {
            // The row is hidden at once so it does not show fully opaque before the queued add
            // animation fades it in from 0 to 1.
            ViewCompat.setAlpha(holder.itemView, 0);
            new AddPair(holder);

            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        LogUtil.e("animateMove fromX " + fromX + " toX " + toX + " fromY " + fromY + " toY " + toY);
        // A zero distance on both axes leaves nothing to animate, so no pair is queued. For
        // example, a move from (0,100) to (0,100) returns false.
        if (((toX - fromX) == 0) && ((toY - fromY) == 0)) {
            return false;
        } else {
            new MovePair(holder, fromX, fromY, toX, toY);

            return true;
        }
    }

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder,
                                 RecyclerView.ViewHolder newHolder,
                                 int fromLeft,
                                 int fromTop,
                                 int toLeft,
                                 int toTop) {
        LogUtil.e("animateChange fromLeft " + fromLeft + " toLeft " + toLeft + " fromTop " + fromTop + " toTop " + toTop);
        // Changes are not animated: both holders are reported finished right away, true for the
        // old holder and false for the new one, and false means nothing is pending.
        if (oldHolder != null) {
            dispatchChangeFinished(oldHolder, true);
        }
        if (newHolder != null) {
            dispatchChangeFinished(newHolder, false);
        }
        return false;
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder item) {
        synchronized (mListLock) {
            // Searches add, change, move and remove pairs in that order and stops at the first
            // list with a match, so a holder has at most one pair ended per call.
            if (!removePair(mAddPairList, item)) {
                if (!removePair(mChangePairList, item)) {
                    if (!removePair(mMovePairList, item)) {
                        removePair(mRemovePairList, item);
                    }
                }
            }
        }
    }

    /**
     * Uses the Pair.equals(ViewHolder) overload, not Object.equals, so a ChangePair matches either
     * of its holders. The running animator is cancelled, and the pair's end removes it from its list.
     */
    private boolean removePair(List<Pair> pairList, RecyclerView.ViewHolder holder) {
        // Returning right after the match matters: the pair's end removed it from pairList during
        // the for-each, so continuing the loop would make the iterator throw
        // ConcurrentModificationException.
        if (!pairList.isEmpty()) {
            for (Pair pair : pairList) {
                if (pair.equals(holder)) {
                    pair.cancel();
                    // Calling the end callback directly makes the finished dispatch, the list
                    // removal and the view reset happen now; null is passed because no
                    // onAnimationEnd shown reads its argument.
                    pair.onAnimationEnd(null);

                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public void endAnimations() {
        synchronized (mListLock) {
            // Each clearPair dispatches every pair's finished callback, so RecyclerView is told
            // all pending items are done.
            clearPair(mAddPairList);
            clearPair(mChangePairList);
            clearPair(mMovePairList);
            clearPair(mRemovePairList);
        }
    }

    private void clearPair(List<Pair> pairList) {
        if (!pairList.isEmpty()) {
            // Each pair's end removes it from the list, so a copy is walked.
            for (Pair pair : new ArrayList<>(pairList)) {
                pair.cancel();
                pair.onAnimationEnd(null);
            }
        }
        // Leaves the list empty even for pairs whose end did not remove them.
        pairList.clear();
    }

    @Override
    public boolean isRunning() {
        // Running means at least one list still holds a pair; pairs leave their lists only in
        // their end callbacks.
        return !(mAddPairList.isEmpty() &&
                mChangePairList.isEmpty() &&
                mMovePairList.isEmpty() &&
                mRemovePairList.isEmpty());
    }

    /**
     * One item animation: it holds the holder and, once played, the ViewAnimator, and it listens
     * to that animator so start and end callbacks reach the subclass's dispatch calls.
     */
    private abstract class Pair implements Animator.AnimatorListener {
        @Nullable
        public ViewAnimator animator = null;
        @Nullable
        public RecyclerView.ViewHolder holder = null;

        public Pair(@Nullable RecyclerView.ViewHolder holder) {
            this.holder = holder;
        }

        /**
         * Adds to the animator's current delay, so a delay of 100 plus 50 becomes 150; before play
         * has created an animator it does nothing.
         */
        public void delay(long delay) {
            if (animator != null) {
                animator.delay(animator.getDelay() + delay);
            }
        }

        public boolean equals(@Nullable RecyclerView.ViewHolder holder) {
            // Both holders must be non-null to match, so a pair that clear has emptied never
            // matches.
            return holder != null && this.holder != null && holder.equals(this.holder);
        }

        public void play(boolean isNeedDelay) {
            if (holder != null) {
                // Cancels any earlier animator first so that two animators never drive the same
                // view.
                cancel();

                View view = this.holder.itemView;
                animator = ViewAnimator.animate(view);
                // The listener is attached before play so this pair receives the start and end
                // callbacks.
                animator.listener(this);
                setProperty(view, animator);

                animator.play(isNeedDelay);
            }
        }

        /**
         * Subclasses set duration, interpolator and target values here; AddPair may also move the
         * view to its starting offset before the animation starts.
         */
        protected abstract void setProperty(View view, ViewAnimator animator);

        public void cancel() {
            if (animator != null) {
                animator.cancel();
            }
        }

        /**
         * Dropping both references makes a second end or cancel on this pair harmless, because
         * dispatches skip a null holder and cancel skips a null animator.
         */
        public void clear() {
            holder = null;
            animator = null;
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            if (animator != null) {
                animator.cancel();
            }
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }

        /**
         * Subclasses dispatch and remove themselves from their list before calling this, so
         * isRunning sees the updated lists. RecyclerView reuses the view for other items, so it is
         * put back fully shown and untranslated.
         */
        @Override
        public void onAnimationEnd(Animator animation) {
            if (holder != null) {
                ViewCompat.setAlpha(holder.itemView, 1);
                ViewCompat.setTranslationX(holder.itemView, 0);
                ViewCompat.setTranslationY(holder.itemView, 0);
            }
            clear();
            dispatchFinishedWhenDone();
        }
    }

    /**
     * Drives the view from the from coordinates to the to coordinates that RecyclerView passed to
     * animateMove, using the move duration and interpolator.
     */
    private class MovePair extends Pair {
        public int fromX = 0;
        public int fromY = 0;
        public int toX = 0;
        public int toY = 0;

        public MovePair(@Nullable RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
            super(holder);
            this.fromX = fromX;
            this.fromY = fromY;
            this.toX = toX;
            this.toY = toY;

            mMovePairList.add(this);
        }

        @Override
        protected void setProperty(View view, ViewAnimator animator) {
            animator.duration(getMoveDuration()).interpolator(mMoveInterpolator);
            animator.xStart(fromX).xEnd(toX).yStart(fromY).yEnd(toY);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (holder != null) {
                // Reported before the pair leaves mMovePairList, so that when the base checks
                // isRunning, this move no longer counts.
                dispatchMoveFinished(holder);
            }
            mMovePairList.remove(this);

            super.onAnimationEnd(animation);
        }

        @Override
        public void onAnimationStart(Animator animation) {
            if (holder != null) {
                dispatchMoveStarting(holder);
            }
        }
    }

    private class RemovePair extends Pair {
        public RemovePair(@Nullable RecyclerView.ViewHolder holder) {
            super(holder);
            mRemovePairList.add(this);
        }

        /**
         * Every exit fades to alpha 0; the slide kinds also move the view one full width or height
         * away from its current translation. For example, with translationX 0, width 300 and
         * Slide_Left, the view ends at -300.
         */
        @Override
        protected void setProperty(View view, ViewAnimator animator) {
            float translationX = ViewCompat.getTranslationX(view);
            float translationY = ViewCompat.getTranslationY(view);
            int width = view.getMeasuredWidth();
            int height = view.getMeasuredHeight();

            animator.alpha(0).duration(getRemoveDuration()).interpolator(mRemoveInterpolator);

            // Alpha and Fade add nothing beyond the fade; None needs no case because animateRemove
            // queues no pair for it.
            switch (mExitTransition) {
                case Alpha:
                    break;
                case Fade:
                    break;
                case Slide_Left:
                    animator.translationX(translationX - width);
                    break;
                case Slide_Top:
                    animator.translationY(translationY - height);
                    break;
                case Slide_Right:
                    animator.translationX(translationX + width);
                    break;
                case Slide_Bottom:
                    animator.translationY(translationY + height);
                    break;
            }
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (holder != null) {
                // Dispatched before leaving mRemovePairList, and the base then restores alpha and
                // translation so the view can be reused.
                dispatchRemoveFinished(holder);
            }
            mRemovePairList.remove(this);

            super.onAnimationEnd(animation);
        }

        @Override
        public void onAnimationStart(Animator animation) {
            if (holder != null) {
                dispatchRemoveStarting(holder);
            }
        }
    }

    private class AddPair extends Pair {
        public AddPair(@Nullable RecyclerView.ViewHolder holder) {
            super(holder);
            // Locks the list object itself both here and in onAnimationEnd, rather than mListLock.
            synchronized (mAddPairList) {
                mAddPairList.add(this);
            }
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            synchronized (mAddPairList) {
                if (holder != null) {
                    dispatchAddFinished(holder);
                }
                mAddPairList.remove(this);
            }
            super.onAnimationEnd(animation);
        }

        @Override
        public void onAnimationStart(Animator animation) {
            if (holder != null) {
                dispatchAddStarting(holder);
            }
        }

        @Override
        protected void setProperty(View view, ViewAnimator animator) {
            float translationX = ViewCompat.getTranslationX(view);
            float translationY = ViewCompat.getTranslationY(view);
            int width = view.getMeasuredWidth();
            int height = view.getMeasuredHeight();

            // Fades from the alpha of 0 set in animateAdd up to 1.
            animator.alpha(1).duration(getAddDuration()).interpolator(mAddInterpolator);

            // The slide kinds first jump the view one width or height away from its current
            // translation, then animate it back. For example, with translationY 0, height 120 and
            // Slide_Bottom, it starts at 120 and ends at 0.
            switch (mEnterTransition) {
                // This case is not reached through animateAdd, which returns false for None before
                // creating a pair.
                case None:
                    break;
                case Alpha:
                    break;
                case Fade:
                    break;
                case Slide_Left:
                    ViewCompat.setTranslationX(view, translationX - width);
                    animator.translationX(translationX);
                    break;
                case Slide_Top:
                    ViewCompat.setTranslationY(view, translationY - height);
                    animator.translationY(translationY);
                    break;
                case Slide_Right:
                    ViewCompat.setTranslationX(view, translationX + width);
                    animator.translationX(translationX);
                    break;
                case Slide_Bottom:
                    ViewCompat.setTranslationY(view, translationY + height);
                    animator.translationY(translationY);
                    break;
            }
        }
    }

    /**
     * Keeps the outgoing holder in the base holder field and the incoming one in newHolder;
     * because setProperty sets nothing, any animator built for it has no property targets.
     */
    private class ChangePair extends Pair {
        @Nullable
        public RecyclerView.ViewHolder newHolder;

        public ChangePair(@Nullable RecyclerView.ViewHolder oldHolder, @Nullable RecyclerView.ViewHolder newHolder) {
            super(oldHolder);
            this.newHolder = newHolder;
            mChangePairList.add(this);
        }

        @Override
        public boolean equals(@Nullable RecyclerView.ViewHolder holder) {
            // Matching either holder lets endAnimation end this pair when it is given the old
            // holder or the new one.
            return holder != null &&
                    (this.holder != null && holder.equals(this.holder) ||
                            this.newHolder != null && holder.equals(this.newHolder));
        }

        @Override
        protected void setProperty(View view, ViewAnimator animator) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (holder != null) {
                // True marks the old holder and false the new one, the same flags animateChange
                // passes and the same as in onAnimationStart below.
                dispatchChangeFinished(holder, true);
            }
            if (newHolder != null) {
                dispatchChangeFinished(newHolder, false);
            }
            // The pair is removed only after both dispatches, so isRunning in the base end still
            // counts it until both holders are reported.
            mChangePairList.remove(this);

            super.onAnimationEnd(animation);
        }

        @Override
        public void onAnimationStart(Animator animation) {
            if (holder != null) {
                dispatchChangeStarting(holder, true);
            }
            if (newHolder != null) {
                dispatchChangeStarting(newHolder, false);
            }
        }
    }
}
