/*
 * Dispatches each click to one of the actions below by kind, letting a single listener class serve
 * dialogs, activities, fragments and clipboard rows. The constructor only stores the pair; target
 * is not checked until a click arrives, when the case casts it. Most cases dismiss or finish their
 * target, or consult its view model and then report the click to a tracker. A few pass data on
 * instead: through the shared cache in CustomThemeStore, the event bus, the activity's
 * setupLauncher, or a coroutine in a view model's scope. Every case returns, so none falls through
 * to the next.
 */
package click;

import ai.unlock.AiUnlockAgainDialogFragment;
import ai.unlock.AiUnlockDialogFragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelKt;
import androidx.viewbinding.ViewBinding;

import appexchange.AppExchangeDialog;

import board.BoardType;

import choice.ChoiceDialog;
import choice.ChoiceListener;

import app.clipboard.ClipboardPanel.ClipboardItemHolder;

import com.android.inputmethod.latin.setup.SetupKeyboardActivity;
import com.applovin.impl.mediation.debugger.ui.a.e_2;
import com.ikeyboard.theme.pink.love.R;
import com.quaberia.diy.theme.ai.data.DiyBgAiItem;
import com.quaberia.diy.theme.complete.DiyCompleteFragment;
import com.quaberia.diy.theme.complete.DiyCompleteViewModel;
import com.quaberia.diy.theme.complete.DiyPartSaveActivity;
import com.quaberia.diy.theme.complete.model.DiyCompleteTheme;
import com.bralerix.selledor.AutoTalteLixActivity;
import com.bralerix.zallerio.ZalleRioDetailActivity;
import com.bralerix.zallerio.model.ZalleRioResourceExtKt;
import com.bralerix.plugin.track.TrackSpec;
import com.bralerix.themecreator.crop.ImageCropActivity;
import com.bralerix.ui.dialog.appexchange.AppContent;
import com.bralerix.ui.kaomoji.detail.KaomojiDetailActivity;
import com.bralerix.ui.puzzle.create.PuzzleWallpaperActivity;
import com.bralerix.ui.themes.detail.ThemeDetailActivity;
import com.bralerix.ui.themes.download.recommend.theme.RecommendThemeActivity;
import com.bralerix.ui.themes.group.detail.RalveTraDetailActivity;

import coolfontdetail.ZalleRioDetailViewModel;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import crop.ImageCropViewModel;
import crop.SaveCroppedImageTask;

import databinding.ActivityCoolFontDetailBinding;
import databinding.ActivityImageCropBinding;

import app.diy.theme.DiyAiHelper;

import app.torrazo.track.TrackManager;
import app.torrazo.track.UnlockSaveClickTrack;

import event.EventMessage;

import inputboard.InputBoard;

import java.util.HashSet;
import java.util.Objects;

import keyboard.InputSession;
import keyboard.SetupChecker;
import keyboard.WallpaperViewModel;

import org.greenrobot.eventbus.EventBus;

import pageexit.PageExitHelper;

import panel.BottomPanelFragment;

import prompt.PromptDialog;

import puzzle.PuzzleWallpaperViewModel;

import kotlin.jvm.internal.Intrinsics;

import setup.SetupStepFragment2;
import setup.SetupUtilsKt;

import share.ShareHelper;

import me.SubscribeConfigManager;

import store.CustomThemeStore;

import tips.TipsDialog;

import tracking.EventTracker;
import hk.StatsTracker;
import tracking.TrackUtils;


/**
 * One click listener serving many screens. kind picks the action, and target is cast to the type that case
 * expects. Any kind outside 0–18 is treated as a RalveTraDetailActivity target.
 */
public final class ScreenClickListener implements View.OnClickListener {
    // Selects which click action runs.
    public final int kind;
    /**
     * Stored as Object so one field serves every kind; the view holding this listener also keeps
     * target reachable.
     */
    public final Object target;

    /**
     * target must be the type matching kind, or the click throws a ClassCastException.
     */
    public ScreenClickListener(Object target, int kind) {
        // Arguments come target first, then kind: ChoiceDialog's new ScreenClickListener(this, 6)
        // makes kind 6, which reports false to its listener.
        this.kind = kind;
        this.target = target;
    }

    /**
     * Called on the main thread, as view clicks are, which case 9's setValue requires.
     */
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Used only by case 15, as a flag: 1 when the unlock dialog is needed, 0 when generating
        // is allowed.
        int i;
        switch (kind) {
            // Kinds 0 and 1 hand the view to a static method on the target's own class, passing
            // the cast target with it.
            case 0:
                e_2.a((e_2) this.target, view);
                return;
            case 1:
                com.applovin.impl.mediation.debugger.ui.testmode.a_2.c((com.applovin.impl.mediation.debugger.ui.testmode.a_2) this.target, view);
                return;
            case 2:
                AiUnlockAgainDialogFragment aiUnlockAgainDialogFragment = (AiUnlockAgainDialogFragment) this.target;
                // The checkNotNullParameter calls throw when the captured target is null.
                Intrinsics.checkNotNullParameter(aiUnlockAgainDialogFragment, "this$0");
                // Allowing state loss lets a click that arrives after the host saved its state
                // still close the dialog rather than throw; cases 10 and 14 do the same.
                aiUnlockAgainDialogFragment.dismissAllowingStateLoss();
                return;
            case 3:
                AiUnlockDialogFragment aiUnlockDialogFragment = (AiUnlockDialogFragment) this.target;
                Intrinsics.checkNotNullParameter(aiUnlockDialogFragment, "this$0");
                // The request is only posted when an item exists. The unlock is tracked either
                // way, even with a null display item.
                DiyBgAiItem value = aiUnlockDialogFragment.getViewModel().getResult().getValue();
                if (value != null) {
                    DiyAiHelper.INSTANCE.postAiRequest(value);
                }
                TrackManager.INSTANCE.reportUnlock(aiUnlockDialogFragment.getViewModel().getResult().getValue());
                return;
            case 4:
                DiyCompleteFragment fragment = (DiyCompleteFragment) this.target;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // With no unlocked types the click does nothing. unlockPending is cleared before
                // the save page opens.
                if (!fragment.getViewModel().unlockedTypes.isEmpty()) {
                    fragment.getViewModel().unlockPending = false;
                    DiyCompleteViewModel viewModel = fragment.getViewModel();
                    // requireActivity throws IllegalStateException if the fragment is no longer
                    // attached, so this path needs an attached fragment.
                    FragmentActivity hostActivity = fragment.requireActivity();
                    Intrinsics.checkNotNullExpressionValue(hostActivity, "requireActivity()");
                    Objects.requireNonNull(viewModel);
                    // The copy is built field by field from completeTheme; each field has its own
                    // null check, so with no completeTheme it carries only the unlocked types.
                    DiyCompleteTheme partTheme = new DiyCompleteTheme();
                    DiyCompleteTheme current = viewModel.completeTheme;
                    partTheme.setTheme(current != null ? current.getTheme() : null);
                    HashSet<String> unlockedTypes = viewModel.unlockedTypes;
                    Intrinsics.checkNotNullParameter(unlockedTypes, "<this>");
                    // Joins the unlocked types with commas.
                    String joinedTypes;
                    if (!unlockedTypes.isEmpty()) {
                        StringBuilder sb = new StringBuilder();
                        // HashSet order is unspecified. For example, {"a","b"} can become "a,b" or
                        // "b,a". An empty set gives "".
                        int index = 0;
                        // A comma follows every element but the last: with three types, commas
                        // come after indices 0 and 1, never after 2, and a single type gives just
                        // that type.
                        for (String type : unlockedTypes) {
                            int nextIndex = index + 1;
                            if (index >= 0) {
                                sb.append(type);
                                if (index != unlockedTypes.size() - 1) {
                                    sb.append(",");
                                }
                                index = nextIndex;
                            } else {
                                // index only counts up from 0, so this branch is reached only if
                                // the counter wraps past Integer.MAX_VALUE.
                                throw new ArithmeticException("Index overflow has happened.");
                            }
                        }
                        joinedTypes = sb.toString();
                        Intrinsics.checkNotNullExpressionValue(joinedTypes, "sb.toString()");
                    } else {
                        joinedTypes = "";
                    }
                    partTheme.setUnlockedTypes(joinedTypes);
                    current = viewModel.completeTheme;
                    partTheme.setImageBitmap(current != null ? current.createImageBitmap() : null);
                    current = viewModel.completeTheme;
                    partTheme.setAdjustImageBitmap(current != null ? current.createAdjustImageBitmap() : null);
                    current = viewModel.completeTheme;
                    partTheme.setDefaultImageBitmap(current != null ? current.getDefaultImageBitmap() : null);
                    Intent intent = new Intent(hostActivity, DiyPartSaveActivity.class);
                    // The assembled theme reaches the save page through the cache under
                    // key_save_part, not through intent extras.
                    CustomThemeStore.cache.put("key_save_part", partTheme);
                    // The cache entry is put before startActivity, so it already exists when the
                    // save page starts.
                    fragment.startActivity(intent);
                    TrackManager trackManager = TrackManager.INSTANCE;
                    // The unlock count goes both into the static TrackManager.unlockCount and, as
                    // "cnt", into the tracked spec. "unlock_list" is always "ad".
                    TrackManager.unlockCount = fragment.getViewModel().getUnlockCount();
                    int count = fragment.getViewModel().getUnlockCount();
                    HashSet<String> unlockedSet = fragment.getViewModel().unlockedTypes;
                    Intrinsics.checkNotNullParameter(unlockedSet, "unlockedSet");
                    TrackSpec trackSpec = trackManager.newTrackSpec();
                    // Each extra is a string; the count is converted with String.valueOf, so 3
                    // becomes "3".
                    trackSpec.putExtra("unlock_list", "ad");
                    trackSpec.putExtra("cnt", String.valueOf(count));
                    // trackUnlockedTypes receives the set itself, not the comma-joined string
                    // stored in partTheme.
                    trackManager.trackUnlockedTypes(trackSpec, unlockedSet, UnlockSaveClickTrack.INSTANCE);
                    return;
                }
                return;
            case 5:
                AutoTalteLixActivity autoTalteLixActivity = (AutoTalteLixActivity) this.target;
                Intrinsics.checkNotNullParameter(autoTalteLixActivity, "this$0");
                // The exit hook runs before finish() so that it still sees a live activity.
                PageExitHelper.INSTANCE.onPageExit(autoTalteLixActivity);
                autoTalteLixActivity.finish();
                return;
            case 6:
                ChoiceDialog choiceDialog = (ChoiceDialog) this.target;
                Intrinsics.checkNotNullParameter(choiceDialog, "this$0");
                // listener is a public field read at click time, so one assigned after the dialog
                // is shown still receives the answer.
                ChoiceListener listener = choiceDialog.listener;
                if (listener != null) {
                    // Only a present listener is told; the choice passed is false.
                    listener.onChoice(false);
                }
                return;
            case 7:
                ZalleRioDetailActivity zalleRioDetailActivity = (ZalleRioDetailActivity) this.target;
                Intrinsics.checkNotNullParameter(zalleRioDetailActivity, "this$0");
                ZalleRioDetailViewModel zalleRioViewModel = zalleRioDetailActivity.getViewModel();
                Intent detailIntent = zalleRioDetailActivity.getIntent();
                // A null view model throws NullPointerException here, before tracking or setup
                // run.
                Objects.requireNonNull(zalleRioViewModel);
                // Tracking needs a non-null intent, but the keyboard path below runs regardless.
                if (detailIntent != null) {
                    TrackSpec detailTrackSpec = zalleRioViewModel.buildTrackSpec(detailIntent);
                    TrackUtils.putLock(detailTrackSpec, ZalleRioResourceExtKt.lock(zalleRioViewModel.resource));
                    TrackUtils.putIntentParams(detailTrackSpec, detailIntent);
                    EventTracker.track(1, "rs_detail_page", "enter_click", TrackUtils.toExtras(detailTrackSpec));
                }
                ViewBinding binding = zalleRioDetailActivity.getBinding();
                Intrinsics.checkNotNull(binding);
                // editInput is taken before the setup check but used only when setup is complete.
                View editInput = ((ActivityCoolFontDetailBinding) binding).editInput;
                Intrinsics.checkNotNullExpressionValue(editInput, "binding.editInput");
                // The keyboard has to be set up before a font can be typed.
                if (!SetupChecker.INSTANCE.isSetupComplete(zalleRioDetailActivity)) {
                    Intent setupIntent = new Intent(zalleRioDetailActivity, SetupKeyboardActivity.class);
                    setupIntent.putExtra("extra_bundle", SetupUtilsKt.buildSetupBundle("coolfonts_page_ownfont", "", "", "zallerio", "other"));
                    // When setup is needed, the click ends here without focusing the input.
                    zalleRioDetailActivity.setupLauncher.launch(setupIntent);
                    return;
                }
                // Focus comes first; the activity's showKeyboardRunnable is queued on the input
                // view 200 ms later, and each click queues it again.
                editInput.requestFocus();
                binding = zalleRioDetailActivity.getBinding();
                Intrinsics.checkNotNull(binding);
                ((ActivityCoolFontDetailBinding) binding).editInput.postDelayed(zalleRioDetailActivity.showKeyboardRunnable, 200L);
                return;
            case 8:
                ClipboardItemHolder clipboardItemHolder = (ClipboardItemHolder) this.target;
                // Unlike the other cases, a null holder fails through Objects.requireNonNull with
                // NullPointerException.
                Objects.requireNonNull(clipboardItemHolder);
                // The clipboard panel closes before the text event is posted, and
                // lastClipboardTime is reset to 0. The input controller refreshes only when that
                // module exists.
                WallpaperViewModel.closeBoard(BoardType.EXTRA_CLIPBOARD);
                // The text is read from the row's contentText view at click time, not from stored
                // data.
                EventBus.getDefault().post(new EventMessage(17, clipboardItemHolder.contentText.getText().toString()));
                InputSession.getInstance().lastClipboardTime = 0L;
                // The board is cast to InputBoard, so whatever getBoard returns for BOARD_INPUT
                // must be an InputBoard, or the cast throws ClassCastException.
                InputBoard inputModule = (InputBoard) WallpaperViewModel.getBoard(BoardType.BOARD_INPUT);
                if (inputModule != null) {
                    inputModule.loadLayout();
                    return;
                }
                return;
            case 9:
                ImageCropActivity imageCropActivity = (ImageCropActivity) this.target;
                Intrinsics.checkNotNullParameter(imageCropActivity, "this$0");
                ViewBinding cropBinding = imageCropActivity.getBinding();
                Intrinsics.checkNotNull(cropBinding);
                Bitmap croppedBitmap = ((ActivityImageCropBinding) cropBinding).cropView.getCroppedBitmap();
                ImageCropViewModel cropViewModel = imageCropActivity.getViewModel();
                // The application context, not the activity, goes to the save task, so the task
                // holds no reference to the activity.
                Context applicationContext = imageCropActivity.getApplicationContext();
                Intrinsics.checkNotNullExpressionValue(applicationContext, "applicationContext");
                Objects.requireNonNull(cropViewModel);
                // A null crop publishes a null result at once. Otherwise saving runs as a
                // coroutine in the view model's scope.
                if (croppedBitmap == null) {
                    // Active observers receive the null before setValue returns, and no save task
                    // starts.
                    cropViewModel.cropResult.setValue(null);
                    return;
                } else {
                    // viewModelScope is cancelled when the view model is cleared, so the save
                    // outlives a configuration change but not the screen's final exit.
                    // EmptyCoroutineContext adds nothing, so the scope's own dispatcher runs the
                    // task.
                    BuildersKt.launch(ViewModelKt.getViewModelScope(cropViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SaveCroppedImageTask(cropViewModel, applicationContext, croppedBitmap));
                    return;
                }
            case 10:
                PromptDialog promptDialog = (PromptDialog) this.target;
                Intrinsics.checkNotNullParameter(promptDialog, "this$0");
                promptDialog.dismissAllowingStateLoss();
                return;
            case 11:
                AppExchangeDialog appExchangeDialog = (AppExchangeDialog) this.target;
                Intrinsics.checkNotNullParameter(appExchangeDialog, "this$0");
                // The click is reported before checking that the activity still exists.
                StatsTracker.report("app_exchange", "get_click", appExchangeDialog.getTrackParams());
                // getActivity returns null once the dialog is detached from its activity, and the
                // click then ends after the report.
                FragmentActivity activity = appExchangeDialog.getActivity();
                if (activity != null) {
                    AppContent appContent = appExchangeDialog.getAppContent();
                    String gpUrl = appContent != null ? appContent.getGpUrl() : null;
                    // A missing store URL becomes an empty URI.
                    if (gpUrl == null) {
                        gpUrl = "";
                    }
                    // The action string is the value of Intent.ACTION_VIEW.
                    Intent storeIntent = new Intent("android.intent.action.VIEW");
                    // Uri.parse does not validate, so an empty or malformed gpUrl still produces
                    // an intent.
                    storeIntent.setData(Uri.parse(gpUrl));
                    // Because the package is fixed, an ActivityNotFoundException is thrown when it
                    // is missing, and the click then silently does nothing.
                    storeIntent.setPackage("com.android.vending");
                    try {
                        // ActivityNotFoundException is the only failure caught; any other
                        // exception from startActivity still propagates.
                        activity.startActivity(storeIntent);
                        return;
                    } catch (ActivityNotFoundException ignored) {
                        return;
                    }
                }
                return;
            case 12:
                SetupStepFragment2 setupStepFragment2 = (SetupStepFragment2) this.target;
                Intrinsics.checkNotNullParameter(setupStepFragment2, "this$0");
                setupStepFragment2.dismiss();
                return;
            case 13:
                KaomojiDetailActivity kaomojiDetailActivity = (KaomojiDetailActivity) this.target;
                Intrinsics.checkNotNullParameter(kaomojiDetailActivity, "this$0");
                // The share text is resolved through the activity's resources, so it follows the
                // current locale.
                ShareHelper.shareText(kaomojiDetailActivity, kaomojiDetailActivity.getString(R.string.theme_share_content));
                return;
            case 14:
                TipsDialog tipsDialog = (TipsDialog) this.target;
                Intrinsics.checkNotNullParameter(tipsDialog, "this$0");
                tipsDialog.dismissAllowingStateLoss();
                return;
            case 15:
                PuzzleWallpaperActivity puzzleWallpaperActivity = (PuzzleWallpaperActivity) this.target;
                Intrinsics.checkNotNullParameter(puzzleWallpaperActivity, "this$0");
                // An existing generated image is saved. Without one, the click either generates an
                // image or asks for an unlock.
                boolean hasImage = false;
                // The LiveData value is read once; hasImage then decides between saving and the
                // generate-or-unlock path.
                if (puzzleWallpaperActivity.getViewModel().generatedImage.getValue() != null) {
                    hasImage = true;
                }
                if (hasImage) {
                    puzzleWallpaperActivity.saveGeneratedImage();
                    // This is the only path tracked with buildTrackSpec(true).
                    EventTracker.track(1, "puzzle_edit_page", "save_click", TrackUtils.toExtras(puzzleWallpaperActivity.getViewModel().buildTrackSpec(true)));
                } else {
                    PuzzleWallpaperViewModel puzzleViewModel = puzzleWallpaperActivity.getViewModel();
                    Objects.requireNonNull(puzzleViewModel);
                    // A subscription or an earlier unlock allows generating. Otherwise the unlock
                    // dialog shows. Either way the click is tracked with false.
                    if (SubscribeConfigManager.INSTANCE.isSubscribed() || puzzleViewModel.isUnlocked) {
                        // For example, an unsubscribed user with isUnlocked false gets i = 1 and
                        // sees the unlock dialog; a subscriber gets i = 0 and generation starts.
                        i = 0;
                    } else {
                        i = 1;
                    }
                    if (i != 0) {
                        puzzleWallpaperActivity.showUnlockDialog();
                    } else {
                        puzzleWallpaperActivity.generateImage();
                    }
                    EventTracker.track(1, "puzzle_edit_page", "save_click", TrackUtils.toExtras(puzzleWallpaperActivity.getViewModel().buildTrackSpec(false)));
                }
                return;
            case 16:
                BottomPanelFragment panelFragment = (BottomPanelFragment) this.target;
                Intrinsics.checkNotNullParameter(panelFragment, "this$0");
                panelFragment.dismissPanel();
                return;
            case 17:
                ThemeDetailActivity themeDetailActivity = (ThemeDetailActivity) this.target;
                Intrinsics.checkNotNullParameter(themeDetailActivity, "this$0");
                // Only download-only mode applies the theme. Otherwise the page just closes.
                if (themeDetailActivity.isDownloadOnly()) {
                    themeDetailActivity.applyTheme();
                    return;
                } else {
                    themeDetailActivity.finish();
                    return;
                }
            case 18:
                RecommendThemeActivity recommendThemeActivity = (RecommendThemeActivity) this.target;
                Intrinsics.checkNotNullParameter(recommendThemeActivity, "this$0");
                recommendThemeActivity.finish();
                return;
            default:
                RalveTraDetailActivity ralveTraDetailActivity = (RalveTraDetailActivity) this.target;
                Intrinsics.checkNotNullParameter(ralveTraDetailActivity, "this$0");
                // When the detail panel is visible, one click only closes it. A later click
                // finishes the page with true.
                if (ralveTraDetailActivity.detailPanel.isVisible()) {
                    ralveTraDetailActivity.detailPanel.dismissPanel();
                    return;
                } else {
                    ralveTraDetailActivity.finishPage(true);
                    return;
                }
        }
    }
}
