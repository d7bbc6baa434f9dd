/*
 * Dispatches view clicks for many unrelated screens through one View.OnClickListener: the
 * constructor stores a mode number and a target object, and onClick casts the target to the type
 * that mode expects and runs its handler. Modes 0 to 4 forward to static helpers of other classes;
 * the rest act directly, such as unlocking content or loading an ad, dismissing dialogs, starting
 * or finishing activities, playing key sounds and effect animations, or showing a clear-clipboard
 * confirmation popup over the keyboard. Mode and target must be paired correctly at construction,
 * since a target of the wrong type fails with a ClassCastException on click.
 */
package com.applovin.impl.a.a;

import app.torrazo.track.TrackManager;
import app.tasks.AutoWallpaperSelectDialog;
import app.diy.theme.AiUnlockEvents;
import ci.ThemeEditorView;
import cp.ShareHelper;
import ai.unlock.AiUnlockAgainDialogFragment;
import ai.unlock.AiUnlockAgainTimeoutAction;
import ai.unlock.AiUnlockDialogFragment;
import fm.AppExchangeDialog;
import gm.NoticeDialog;
import hf.ZalleRioBoardFragment;
import hk.EventTracker;
import hk.StatsTracker;
import hk.TrackUtils;
import i.BaseDialogFragment;
import i.SimpleDialogFragment;
import setup.SetupStepFragment2;
import lm.RewardVideoManager;
import me.AccessManager;
import mj.UnlockAdLoader;
import app.sticker.store.HomeFragment;
import of.ZalleRioDetailTracker;
import appstartup.AppContextHolder;
import wh.ButtonEffectAnimator;
import wh.KeyboardPanels;
import ui.unlock.UnlockSheetFragment;
import yh.BoardType;
import yj.AiUnlockAgainBinding;
import zc.SoundPlayerController;
import zl.UnlockPresenter;
import kotlin.jvm.internal.Intrinsics;
import ur.x_2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.viewbinding.ViewBinding;

import com.android.inputmethod.latin.LatinIME;
import com.applovin.impl.mediation.debugger.ui.a.e_2;
import com.google.android.exoplayer2.ui.StyledPlayerControlView;
import com.google.android.exoplayer2.ui.j_2;
import com.google.android.exoplayer2.ui.r_2;
import com.ikeyboard.theme.pink.love.R;
import com.quaberia.diy.theme.ai.data.DiyBgAiItem;
import com.quaberia.diy.theme.preview.KeyboardViewLayout;
import com.quaberia.diy.theme.res.effect.ButtonEffectItem;
import com.bralerix.selledor.AutoTalteLixActivity;
import com.bralerix.zallerio.ZalleRioDetailActivity;
import com.bralerix.zallerio.model.ZalleRioResourceExtKt;
import com.bralerix.plugin.track.TrackSpec;
import com.bralerix.ui.BaseActivity;
import com.bralerix.ui.LanguageChooserActivity;
import com.bralerix.ui.detail.TalteLixActivity;
import com.bralerix.ui.kaomoji.detail.KaomojiDetailActivity;
import com.bralerix.ui.puzzle.create.PuzzleWallpaperActivity;
import com.bralerix.ui.settings.AboutActivity;
import com.bralerix.ui.tryout.TryToolBarLayout;

import java.io.FileInputStream;
import java.util.List;
import java.util.Objects;

import qs.g;
import qs.w1_2;

// Click listener shared by many screens: field a selects the handler, field b is its target.
public final class b_2 implements View.OnClickListener {

    /**
     * Mode chosen at construction; values 0 to 23 have their own case and any other value runs the
     * unlock-sheet handler.
     */
    public final int a;
    /**
     * Cast in onClick to the type the mode requires; mode 15 allows null, while most other modes
     * check it with Intrinsics and throw on null.
     */
    public final Object b;

    @Override
    public final void onClick(View view) {
        switch (this.a) {
            case 0:
                // Modes 0 to 4 only forward the target, and for most of them the clicked view, to
                // static helpers of other classes.
                a_2.e((a_2) this.b, view);
                return;
            case 1:
                e_2.b((e_2) this.b, view);
                return;
            case 2:
                com.applovin.impl.mediation.debugger.ui.testmode.a_2.d(
                        (com.applovin.impl.mediation.debugger.ui.testmode.a_2) this.b, view);
                return;
            case 3:
                StyledPlayerControlView.a((StyledPlayerControlView) this.b);
                return;
            case 4:
                r_2.a((r_2) this.b, view);
                return;
            case 5:
                {
                    AiUnlockAgainDialogFragment fragment = (AiUnlockAgainDialogFragment) this.b;
                    Intrinsics.checkNotNullParameter(fragment, "this$0");
                    // With full access the content unlocks at once and no ad is shown or loaded.
                    if (AccessManager.INSTANCE.hasFullAccess()) {
                        fragment.unlock();
                    } else {
                        UnlockAdLoader adLoader = UnlockAdLoader.INSTANCE;
                        // A loaded ad is shown right away; otherwise a loading overlay is made
                        // visible, isAdLoading is set and a load is requested.
                        if (adLoader.isLoaded()) {
                            FragmentActivity activity = fragment.requireActivity();
                            Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
                            adLoader.show(activity);
                        } else {
                            ViewBinding binding = fragment.binding;
                            Intrinsics.checkNotNull(binding);
                            ((AiUnlockAgainBinding) binding).progressLoading.loadingText
                                    .setText(fragment.getString(R.string.loading));
                            ViewBinding rootBinding = fragment.binding;
                            Intrinsics.checkNotNull(rootBinding);
                            View loadingRoot = ((AiUnlockAgainBinding) rootBinding).progressLoading.root;
                            Intrinsics.checkNotNullExpressionValue(loadingRoot, "binding.progressLoading.root");
                            // 0 is View.VISIBLE.
                            loadingRoot.setVisibility(0);
                            fragment.isAdLoading = true;
                            FragmentActivity activity = fragment.requireActivity();
                            Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
                            adLoader.load(activity, null);
                            // When RewardVideoManager requires a timeout, g.b is called with the
                            // fragment's lifecycle scope and an AiUnlockAgainTimeoutAction, and
                            // its result is kept in timeoutJob so a further click while it is
                            // active starts no second one.
                            if (RewardVideoManager.INSTANCE.shouldUseTimeout()) {
                                qs.a_2 timeoutJob = fragment.timeoutJob;
                                // Start the timeout only when none is running.
                                if (timeoutJob == null || !timeoutJob.isActive()) {
                                    fragment.timeoutJob = (w1_2) g.b(LifecycleOwnerKt.getLifecycleScope(fragment), null,
                                            new AiUnlockAgainTimeoutAction(fragment, null), 3);
                                }
                            }
                        }
                    }
                    // Reported on every path, including full access and ad display, with the view
                    // model's current item.
                    TrackManager.INSTANCE.reportAgainDialogClick(
                            (DiyBgAiItem) fragment.getViewModel().currentItem.getValue());
                    return;
                }
            case 6:
                {
                    AiUnlockDialogFragment fragment = (AiUnlockDialogFragment) this.b;
                    Intrinsics.checkNotNullParameter(fragment, "this$0");
                    // The unlock is not performed here: it is signalled through the shared
                    // AiUnlockEvents.unlockRequested value before the dialog is dismissed and the
                    // click reported.
                    fragment.isUnlocking = false;
                    // Throws if getViewModel returns null, before any event is posted.
                    Objects.requireNonNull(fragment.getViewModel());
                    AiUnlockEvents.unlockRequested.setValue(Boolean.TRUE);
                    fragment.dismissAllowingStateLoss();
                    TrackManager.INSTANCE.reportUnlockDialogClick(
                            (DiyBgAiItem) fragment.getViewModel().currentItem.getValue());
                    return;
                }
            case 7:
                {
                    KeyboardViewLayout layout = (KeyboardViewLayout) this.b;
                    Intrinsics.checkNotNullParameter(layout, "this$0");
                    Intrinsics.checkNotNullExpressionValue(view, "it");
                    int id = view.getId();
                    // Clicks on the root view itself, and every click while displayMode is 1, play
                    // neither sound nor effect.
                    if (id != R.id.kbRootView && layout.displayMode != 1) {
                        // The sound is picked by the clicked view's id.
                        SoundPlayerController.getInstance().play(id);
                        ButtonEffectItem effectItem = layout.buttonEffectItem;
                        if (effectItem != null) {
                            // Any failure while reading, decoding or animating the effect image is
                            // swallowed after the sound has already played; an empty path skips
                            // the effect.
                            try {
                                String imagePath = effectItem.getCurrentImagePath();
                                Intrinsics.checkNotNullExpressionValue(imagePath, "item.currentImagePath");
                                if (!TextUtils.isEmpty(imagePath)) {
                                    // The stream is closed after decoding; decodeStream returns
                                    // null for data it cannot decode, and that null is passed to
                                    // the animator as is.
                                    try (FileInputStream input = new FileInputStream(imagePath)) {
                                        Bitmap bitmap = BitmapFactory.decodeStream(input);
                                        ButtonEffectAnimator.play(layout.binding.effectLayer, effectItem.effectType,
                                                bitmap, view);
                                    }
                                }
                            } catch (Throwable ignored) {}
                        }
                    }
                    return;
                }
            case 8:
                {
                    AutoTalteLixActivity activity = (AutoTalteLixActivity) this.b;
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    List wallpapers = (List) activity.getViewModel().wallpapers.getValue();
                    // A null or empty wallpaper list makes the click do nothing, not even the
                    // tracking event.
                    if (wallpapers != null && wallpapers.size() != 0) {
                        EventTracker.report(1, "selledor", "detail_startclick",
                                TrackUtils.buildExtra(activity.getViewModel().getTrackSpec()));
                        BaseDialogFragment dialog = new AutoWallpaperSelectDialog();
                        FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                        Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "supportFragmentManager");
                        dialog.showDialog(supportFragmentManager, "AutoWallpaperSelectDialog");
                    }
                    return;
                }
            case 9:
                {
                    ZalleRioDetailActivity activity = (ZalleRioDetailActivity) this.b;
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    // Sharing starts first; the share_click event is reported only when the
                    // activity has an intent, carrying the resource's lock state and the intent's
                    // info.
                    ShareHelper.share(activity, activity.getString(R.string.cool_font_share_content));
                    ZalleRioDetailTracker tracker = activity.getTracker();
                    Intent intent = activity.getIntent();
                    Objects.requireNonNull(tracker);
                    if (intent != null) {
                        TrackSpec spec = tracker.buildTrackSpec(intent);
                        TrackUtils.addLockState(spec, ZalleRioResourceExtKt.lock(tracker.resource));
                        TrackUtils.addIntentInfo(spec, intent);
                        EventTracker.report(1, "rs_detail_page", "share_click", TrackUtils.buildExtra(spec));
                    }
                    return;
                }
            case 10:
                // The fragment is only null-checked; the board is shown through KeyboardPanels.
                Intrinsics.checkNotNullParameter((ZalleRioBoardFragment) this.b, "this$0");
                KeyboardPanels.showBoard(BoardType.BOARD_ZALLERIO);
                return;
            case 11:
                {
                    ThemeEditorView editorView = (ThemeEditorView) this.b;
                    PopupWindow popup = editorView.confirmPopup;
                    // A new popup is built only when none exists or the previous one is no longer
                    // showing, so repeated clicks do not stack popups.
                    if (popup == null || !popup.isShowing()) {
                        View keyboardView = KeyboardPanels.getKeyboardView();
                        // Without a keyboard view there is nothing to cover and the click does
                        // nothing.
                        if (keyboardView != null) {
                            View popupView = View.inflate(AppContextHolder.getInstance().getContext(),
                                    R.layout.view_popup_permission_request, null);
                            TextView contentView = (TextView) popupView.findViewById(com.applovin.sdk.R.id.content);
                            TextView positiveButton = (TextView) popupView.findViewById(R.id.positive_button);
                            TextView negativeButton = (TextView) popupView.findViewById(R.id.negative_button);
                            TextView titleView = (TextView) popupView.findViewById(androidx.media.R.id.title);
                            // Both buttons get the accent color and keep the case of their text.
                            positiveButton.setTextColor(LatinIME.k.getResources().getColor(R.color.accent_color));
                            negativeButton.setTextColor(LatinIME.k.getResources().getColor(R.color.accent_color));
                            positiveButton.setAllCaps(false);
                            negativeButton.setAllCaps(false);
                            titleView.setText(R.string.clear_all);
                            contentView.setText(R.string.confirm_clear_clipboard);
                            positiveButton.setText(R.string.dialog_yes);
                            negativeButton.setText(R.string.dialog_cancel);
                            // Yes and cancel are wired to listeners that both receive the editor
                            // view, in modes 8 and 5 respectively.
                            positiveButton.setOnClickListener(new j_2(editorView, 8));
                            negativeButton.setOnClickListener(new click.SharedClickListener(editorView, 5));
                            (editorView.confirmPopup = new PopupWindow(popupView, -1, keyboardView.getHeight()))
                                    .setInputMethodMode(2);
                            // Cover the keyboard view at its position in the window.
                            int[] location = new int[2];
                            keyboardView.getLocationInWindow(location);
                            // Gravity 0 is Gravity.NO_GRAVITY, so location[0] and location[1] are
                            // taken as the popup's top-left in window coordinates; the popup was
                            // sized with width -1 (MATCH_PARENT) and the keyboard's height, and
                            // input method mode 2 is INPUT_METHOD_NOT_NEEDED. It is stored in
                            // confirmPopup so the guard above sees it while it shows.
                            editorView.confirmPopup.showAtLocation(keyboardView, 0, location[0], location[1]);
                        }
                    }
                    return;
                }
            case 12:
                {
                    LanguageChooserActivity.LanguageItemHolder holder =
                            (LanguageChooserActivity.LanguageItemHolder) this.b;
                    // A row click acts as a click on its select view and runs that view's
                    // listener.
                    holder.selectView.performClick();
                    return;
                }
            case 13:
                {
                    Context context = (Context) this.b;
                    TalteLixActivity.Companion companion = TalteLixActivity.Companion;
                    Intrinsics.checkNotNullExpressionValue(context, "context");
                    // Opens TalteLixActivity from the given context with "wallpaper" and a null
                    // third argument.
                    companion.start(context, "wallpaper", null);
                    return;
                }
            case 14:
                {
                    TalteLixActivity activity = (TalteLixActivity) this.b;
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    // Closes the activity this listener was built for.
                    activity.finish();
                    return;
                }
            case 15:
                {
                    fs.a_2 action = (fs.a_2) this.b;
                    // The only mode that accepts a null target; then the click does nothing.
                    if (action != null) {
                        action.invoke();
                    }
                    return;
                }
            case 16:
                {
                    AppExchangeDialog dialog = (AppExchangeDialog) this.b;
                    Intrinsics.checkNotNullParameter(dialog, "this$0");
                    // Tracked as later_click before the dialog closes.
                    StatsTracker.track("app_exchange", "later_click", dialog.getTrackExtra());
                    dialog.dismiss();
                    return;
                }
            case 17:
                {
                    DialogFragment dialog = (NoticeDialog) this.b;
                    Intrinsics.checkNotNullParameter(dialog, "this$0");
                    // dismissAllowingStateLoss does not throw when the host's state is already
                    // saved, unlike dismiss.
                    dialog.dismissAllowingStateLoss();
                    return;
                }
            case 18:
                {
                    SimpleDialogFragment dialog = (SetupStepFragment2) this.b;
                    Intrinsics.checkNotNullParameter(dialog, "this$0");
                    dialog.dismiss();
                    return;
                }
            case 19:
                {
                    HomeFragment fragment = (HomeFragment) this.b;
                    Intrinsics.checkNotNullParameter(fragment, "this$0");
                    try {
                        int pending = fragment.pendingPosition;
                        // Copies pendingPosition into appliedPosition when they differ; any
                        // exception is swallowed and the click then has no effect.
                        if (pending != fragment.appliedPosition) {
                            fragment.appliedPosition = pending;
                        }
                    } catch (Exception ignored) {}
                    return;
                }
            case 20:
                {
                    KaomojiDetailActivity activity = (KaomojiDetailActivity) this.b;
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    // Reloading is left to the view model; the activity is only null-checked.
                    activity.getViewModel().reload();
                    return;
                }
            case 21:
                {
                    PuzzleWallpaperActivity activity = (PuzzleWallpaperActivity) this.b;
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    activity.onActionClick();
                    return;
                }
            case 22:
                {
                    BaseActivity activity = (AboutActivity) this.b;
                    // Finished without a null check on the target.
                    activity.finish();
                    return;
                }
            case 23:
                {
                    TryToolBarLayout layout = (TryToolBarLayout) this.b;
                    Intrinsics.checkNotNullParameter(layout, "this$0");
                    fs.a_2<x_2> action = layout.onClickAction;
                    // A null onClickAction makes the click a no-op.
                    if (action != null) {
                        action.invoke();
                    }
                    return;
                }
            default:
                {
                    UnlockSheetFragment fragment = (UnlockSheetFragment) this.b;
                    Intrinsics.checkNotNullParameter(fragment, "this$0");
                    // Reached for any mode not listed above; presenter is read twice and each call
                    // is skipped while it is null, and the sheet is dismissed in every case.
                    UnlockPresenter presenter = fragment.presenter;
                    if (presenter != null) {
                        presenter.onApply();
                    }
                    UnlockPresenter reportPresenter = fragment.presenter;
                    if (reportPresenter != null) {
                        reportPresenter.report("apply_click");
                    }
                    fragment.dismissAllowingStateLoss();
                    return;
                }
        }
    }

    /**
     * Target comes first and mode second, the reverse of the field order.
     */
    public b_2(Object target, int mode) {
        this.a = mode;
        this.b = target;
    }
}
