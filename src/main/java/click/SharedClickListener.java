/*
 * Routes click events from many screens through one listener class, where an integer kind picks
 * the handler and an untyped target object supplies the screen, dialog or view that handler acts
 * on. Each handler casts target to the one type it expects, then dismisses or finishes it, starts
 * another activity, updates player or settings state, or reports tracking events. Nothing is
 * shared between handlers except static singletons such as the tracking managers, the theme store
 * map and the sound holders. The only order rule is that the kind and target pair given to the
 * constructor must match, since the cast happens on each click.
 */
package click;

import app.torrazo.track.SaveClickTrack;
import app.torrazo.track.TrackManager;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelKt;
import androidx.viewbinding.ViewBinding;

import com.ikeyboard.theme.pink.love.R;
import com.zalrara.kikaguide.moduleBussiness.sound.model.Sound;
import com.quaberia.diy.theme.complete.TorraZoCompleteActivity;
import com.quaberia.diy.theme.complete.model.DiyCompleteTheme;
import com.quaberia.diy.theme.create.CreateThemeActivity;
import com.kk.subscribe.ui.SubscribeActivity;
import com.bralerix.data.model.wallpaper.Wallpaper;
import com.bralerix.plugin.track.TrackSpec;
import com.bralerix.sound.ui.SoundDetailActivity;
import com.bralerix.ui.LanguageChooserActivity;
import com.bralerix.ui.SettingsActivity;
import com.bralerix.ui.detail.StickerDetailActivity;
import com.bralerix.ui.detail.WallpaperUnlockDialog;
import com.bralerix.ui.kaomoji.detail.KaomojiDetailActivity;
import com.bralerix.ui.themes.download.recommend.sticker.RecommendStickerActivity;

import share.ShareHelper;

import ci.ThemeEditorView;

import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;

import dp.PermissionChecker;

import ai.unlock.AiUploadDialogFragment;

import app.dralaza.DralaZaDialog;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;

import player.SubtitleOffRow;

import widget.PasswordToggle;

import kotlin.jvm.functions.Function0;

import hk.StatsTracker;

import i0.KeySoundHolder;

import setup.BottomSetupDialog;
import setup.SetupStepFragment;

import java.util.Objects;

import ralvito.CreateThemeViewModel;

import store.CustomThemeStore;

import lm.KeyboardPageNavigator;

import app.sticker.store.SimpleDialogFragment;
import app.sticker.store.StickerStoreFragment;

import settings.SettingsPrefs;

import service.ServiceKey;
import service.ServiceRegistry;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import sj.ThemeFavoriteHelper;

import tj.StickerFavoriteHelper;

import uk.SoundItem;
import uk.SoundItemFactory;

import xi.AudioPlayer;
import theme.PlayerManager;

import xm.HomePagerAdapter;

import databinding.HomeBinding;

import home.KeyboardHomeFragment;

import sound.SoundPlayerController;

import zk.SoundDetailLoadAction;
import zk.SoundDetailViewModel;

import lockscreen.WallpaperLockFragment;

/**
 * Click listener shared by several screens; {@code kind} selects which handler runs on {@code target}.
 */
public final class SharedClickListener implements View.OnClickListener {
    /**
     * Selects the switch branch in onClick; values 0 to 17 have their own branch, and every other
     * value, negative ones included, falls to the wallpaper unlock handler.
     */
    public final int kind;
    /**
     * Must be an instance of the type cast for the chosen kind, or onClick throws
     * ClassCastException at click time rather than at construction.
     */
    public final Object target;
    /**
     * Each branch casts target once per click; a null view only matters for kind 6, where it
     * leaves the id null so no id branch runs.
     */
    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                ((ClickTarget) target).onClick(view);
                break;
            case 1 : {
                // Picks the player's default text tracks and closes the settings window, but only
                // when a player exists and reports command 29 as available; otherwise the window
                // stays open.
                SubtitleOffRow row = (SubtitleOffRow) target;
                Player player = row.controls.player;
                if (player != null && player.isCommandAvailable(29)) {
                    TrackSelectionParameters selector = row.controls.player.getTrackSelectionParameters();
                    // Clearing overrides of type 3 drops any manual track pick, and ignoring the
                    // complement of the forced flag means every selection flag except forced is
                    // ignored when text tracks are chosen.
                    row.controls.player.setTrackSelectionParameters(selector.buildUpon().clearOverridesOfType(3).setIgnoredTextSelectionFlags(~C.SELECTION_FLAG_FORCED).build());
                    row.controls.settingsWindow.dismiss();
                    return;
                }
                break;
            }
            case 2 : {
                PasswordToggle toggle = (PasswordToggle) target;
                EditText editText = toggle.editText;
                // With no attached EditText the click does nothing at all, not even an icon
                // refresh.
                if (editText != null) {
                    // Swapping the transformation method resets the cursor, so the end is saved
                    // first; getSelectionEnd returns -1 when there is no selection, which the
                    // check below skips.
                    int selectionEnd = editText.getSelectionEnd();
                    editText = toggle.editText;
                    // A field currently masked by PasswordTransformationMethod becomes plain text;
                    // any other method, null included, is replaced by the password mask.
                    if (editText != null && editText.getTransformationMethod() instanceof PasswordTransformationMethod) {
                        toggle.editText.setTransformationMethod(null);
                    } else {
                        editText = toggle.editText;
                        editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }

                    if (0 <= selectionEnd) {
                        editText = toggle.editText;
                        editText.setSelection(selectionEnd);
                    }

                    // Runs after the mask changes so the icon reflects the new masked or unmasked
                    // state.
                    toggle.refreshIcon();
                    return;
                }
                break;
            }
            case 3 : {
                // Throws if target is null; the same guard opens most branches below.
                Intrinsics.checkNotNullParameter(target, "this$0");
                AiUploadDialogFragment.UploadListener listener = ((AiUploadDialogFragment)target).getListener();
                // The listener is optional, but the dialog below is dismissed either way;
                // dismissAllowingStateLoss avoids the exception plain dismiss throws after state
                // has been saved.
                if (listener != null) {
                    listener.onGalleryClick();
                }

                ((AiUploadDialogFragment)target).dismissAllowingStateLoss();
                break;
            }
            case 4 : {
                Intrinsics.checkNotNullParameter(target, "this$0");
                CreateThemeViewModel viewModel = ((CreateThemeActivity)target).getThemeViewModel();
                TrackSpec trackSpec = ((CreateThemeActivity)target).getTrackSpec();
                Objects.requireNonNull(viewModel);
                Intrinsics.checkNotNullParameter(trackSpec, "track");
                // Copies the current custom theme, the tracking spec, both bitmaps and the lock
                // group into the view model's complete theme object before it is handed on.
                viewModel.getCompleteTheme().setTheme(viewModel.getCustomTheme());
                viewModel.getCompleteTheme().setTrack(trackSpec);
                viewModel.getCompleteTheme().setImageBitmap(viewModel.getBackgroundBitmap());
                viewModel.getCompleteTheme().setAdjustImageBitmap(viewModel.getBlurredBitmap());
                viewModel.getCompleteTheme().setLockGroup(viewModel.getLockGroup());
                Intrinsics.checkNotNullExpressionValue(Boolean.FALSE, "DEV");
                DiyCompleteTheme complete = viewModel.getCompleteTheme();
                Intrinsics.checkNotNullParameter(complete, "complete");
                Intent intent = new Intent((CreateThemeActivity) target, TorraZoCompleteActivity.class);
                // The complete theme is placed in the static store map under this key before
                // startActivity, so the entry exists when the completion screen is launched; only
                // the bare intent is passed.
                CustomThemeStore.dataMap.put("key_custom_theme", complete);
                ((CreateThemeActivity) target).startActivity(intent);
                TrackManager trackManager = TrackManager.INSTANCE;
                // A fresh spec is created for the save click event, separate from the activity's
                // own spec used above.
                TrackSpec spec = trackManager.newTrackSpec();
                trackManager.onCommonClick(spec, new SaveClickTrack(spec));
                break;
            }
            case 5 :
                ((ThemeEditorView)target).handleClick();
                break;
            case 6 : {
                Intrinsics.checkNotNullParameter(target, "this$0");
                Integer viewId;
                // A null view gives a null id, which matches none of the id branches below, so the
                // click is ignored.
                if (view != null) {
                    viewId = view.getId();
                } else {
                    viewId = null;
                }

                if (viewId != null && viewId == R.id.ivClose) {
                    ThemeFavoriteHelper.INSTANCE.onPageClose((SoundDetailActivity) target);
                    ((SoundDetailActivity)target).finish();
                } else if (viewId != null && viewId == R.id.tvDownload) {
                    SoundDetailViewModel viewModel = ((SoundDetailActivity)target).getViewModel();
                    Objects.requireNonNull(viewModel);
                    // Runs the load action in the view model's scope, so the coroutine is
                    // cancelled when that view model is cleared.
                    BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SoundDetailLoadAction(viewModel, null));
                } else if (viewId != null && viewId == R.id.tvApply) {
                    SoundDetailViewModel viewModel = ((SoundDetailActivity)target).getViewModel();
                    Intent intent = ((SoundDetailActivity)target).getIntent();
                    Objects.requireNonNull(viewModel);
                    // The apply click is reported only when the activity has an intent to draw the
                    // tracking extras from; applying still proceeds without it.
                    if (intent != null) {
                        StatsTracker.INSTANCE.report("rs_detail_page", "apply_click", viewModel.getTrackExtras(intent));
                    }

                    Sound current = ((SoundDetailActivity)target).getViewModel().sound;
                    String name;
                    if (current != null) {
                        name = current.name;
                    } else {
                        name = null;
                    }

                    // Name and key both fall back to an empty string so the permission check never
                    // receives null.
                    if (name == null) {
                        name = "";
                    }

                    current = ((SoundDetailActivity)target).getViewModel().sound;
                    String key = null;
                    if (current != null) {
                        key = current.key;
                    }

                    // Applying happens only if this check passes and a sound is loaded.
                    if (PermissionChecker.check((SoundDetailActivity) target, "sound", name, key != null ? key : "")) {
                        SoundDetailViewModel applyModel = ((SoundDetailActivity)target).getViewModel();
                        Sound sound = applyModel.sound;
                        if (sound != null) {
                            // For type 4 the currently playing audio, if any, is stopped before
                            // the new sound is applied.
                            if (sound.type == 4) {
                                AudioPlayer audioPlayer = PlayerManager.ThemeApplyChecker.INSTANCE.currentPlayer;
                                if (audioPlayer != null && audioPlayer.isPlaying()) {
                                    audioPlayer.stop();
                                }
                            }

                            SoundItem soundItem = SoundItemFactory.create(sound);
                            boolean soundEnabled = true;
                            // Sound is turned off only for type 1 when pkgName is a suffix of
                            // "Sound Off"; for example pkgName "Sound Off" gives false, while
                            // every other type leaves sound on.
                            if (sound.type == 1 && "Sound Off".endsWith(sound.pkgName)) {
                                soundEnabled = false;
                            }

                            ((SettingsPrefs)ServiceRegistry.get(ServiceKey.SERVICE_SETTING)).setSoundEnabled(soundEnabled);
                            // Type 5 stores its display name, and only when the factory instance
                            // already contains it; every other type stores pkgName
                            // unconditionally.
                            if (sound.type == 5) {
                                if (SoundItemFactory.getInstance().contains(sound)) {
                                    SettingsPrefs.setSoundName(sound.name);
                                }
                            } else {
                                SettingsPrefs.setSoundName(sound.pkgName);
                            }

                            // The holder is given the new item before listeners are notified, so
                            // they see the updated sound.
                            KeySoundHolder.getInstance().setSound(soundItem);
                            KeySoundHolder.getInstance().notifyChanged();
                            // Follows the same name-or-pkgName rule as the stored setting, though
                            // without the contains check, then refreshes the apply state and fires
                            // the applied event.
                            applyModel.appliedSound = sound.type == 5 ? sound.name : sound.pkgName;
                            applyModel.updateApplyState();
                            applyModel.appliedEvent.setValue(Boolean.TRUE);
                        }
                    }
                } else if (viewId != null && viewId == R.id.ivSoundPlay) {
                    Sound sound = ((SoundDetailActivity)target).getViewModel().sound;
                    if (sound != null) {
                        // The controller is given the sound before play is called on it.
                        SoundPlayerController.getInstance().setSound(sound);
                        SoundPlayerController.getInstance().play(sound);
                    }
                } else if (viewId != null && viewId == R.id.ivShare) {
                    // Shares a fixed string resource, not details of the current sound.
                    String shareText = ((SoundDetailActivity)target).getString(R.string.sound_share_content);
                    ShareHelper.shareText((SoundDetailActivity) target, shareText);
                }
                break;
            }
            case 7 :
                ((LanguageChooserActivity)target).onBackPressed();
                break;
            case 8 :
                ((SettingsActivity)target).onBackPressed();
                break;
            case 9 :
                Intrinsics.checkNotNullParameter(target, "this$0");
                // Lets the favorite helper handle the page close before the activity finishes.
                StickerFavoriteHelper.INSTANCE.onPageClose((StickerDetailActivity) target);
                ((StickerDetailActivity)target).finish();
                break;
            case 10 : {
                Intrinsics.checkNotNullParameter(target, "this$0");
                boolean dismissAllowed = false;
                Function0<Boolean> dismissCondition = DralaZaDialog.dismissCondition;
                // The dialog closes only when the static condition is set and returns true; a null
                // condition keeps it open on every click.
                if (dismissCondition != null && dismissCondition.invoke().booleanValue()) {
                    dismissAllowed = true;
                }

                if (dismissAllowed) {
                    ((DralaZaDialog) target).dismiss();
                }
                break;
            }
            case 11 :
                Intrinsics.checkNotNullParameter(target, "this$0");
                ((SetupStepFragment)target).dismiss();
                break;
            case 12 :
                Intrinsics.checkNotNullParameter(target, "this$0");
                ((BottomSetupDialog)target).dismiss();
                break;
            case 13:
                Intrinsics.checkNotNullParameter(target, "this$0");
                ((SimpleDialogFragment)target).dismissAllowingStateLoss();
                break;
            case 14 : {
                Intrinsics.checkNotNullParameter(target, "this$0");
                FragmentActivity activity = ((StickerStoreFragment)target).requireActivity();
                Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
                // Tags the subscribe screen opening with page name "customize_page" and source
                // "icon".
                TrackSpec spec = new TrackSpec();
                spec.setPageName("customize_page");
                spec.putExtra("source", "icon");
                Intent intent = SubscribeActivity.Companion.newIntent(activity, spec);
                activity.startActivity(intent);
                break;
            }
            case 15 :
                Intrinsics.checkNotNullParameter(target, "this$0");
                ((KaomojiDetailActivity)target).finish();
                break;
            case 16 : {
                Intrinsics.checkNotNullParameter(target, "this$0");
                KeyboardPageNavigator navigator = ((KeyboardHomeFragment)target).getNavigator();
                FragmentActivity activity = ((KeyboardHomeFragment)target).requireActivity();
                Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
                ViewBinding binding = ((KeyboardHomeFragment)target).getBinding();
                Intrinsics.checkNotNull(binding);
                // The binding is asserted non-null and cast to HomeBinding to read the pager's
                // current position.
                int currentItem = ((HomeBinding)binding).viewPager.getCurrentItem();
                String pageName;
                // The page name gets the adapter's title only for a position inside [0,
                // itemCount); for example position 1 with title "Emoji" gives
                // "keyboard_page_Emoji", while a position out of range gives plain
                // "keyboard_page".
                if (currentItem >= 0) {
                    HomePagerAdapter adapter = ((KeyboardHomeFragment)target).homePagerAdapter;
                    if (adapter == null) {
                        // Reading an uninitialized adapter throws here instead of falling back to
                        // the default name.
                        Intrinsics.throwUninitializedPropertyAccessException("homePagerAdapter");
                        throw null;
                    }

                    if (currentItem < adapter.getItemCount()) {
                        StringBuilder builder = new StringBuilder("keyboard_page_");
                        HomePagerAdapter pagerAdapter = ((KeyboardHomeFragment)target).homePagerAdapter;
                        if (pagerAdapter != null) {
                            builder.append((Object) pagerAdapter.getPageTitle(currentItem));
                            pageName = builder.toString();
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("homePagerAdapter");
                            throw null;
                        }
                    } else {
                        pageName = "keyboard_page";
                    }
                } else {
                    pageName = "keyboard_page";
                }

                // The navigation spec always carries enter_type "icon" and oid "0", whichever page
                // is current.
                TrackSpec spec = new TrackSpec();
                spec.putExtra("enter_type", "icon");
                spec.putExtra("oid", "0");
                navigator.navigate(activity, pageName, spec);
                break;
            }
            case 17 :
                Intrinsics.checkNotNullParameter(target, "this$0");
                ((RecommendStickerActivity)target).finish();
                break;
            // Any kind outside 0 to 17 reaches this branch, so target must be a
            // WallpaperLockFragment; with no wallpaper loaded the click does nothing.
            default : {
                Intrinsics.checkNotNullParameter(target, "this$0");
                Wallpaper wallpaper = ((WallpaperLockFragment)target).getViewModel().wallpaper;
                if (wallpaper != null) {
                    Bundle bundle = new Bundle();
                    // The wallpaper goes into the dialog arguments as a Serializable, with the
                    // hide-nav-bar flag set to false.
                    bundle.putSerializable("extra_wallpaper", wallpaper);
                    bundle.putBoolean("extra_hide_nav_bar", false);
                    WallpaperUnlockDialog unlockDialog = new WallpaperUnlockDialog();
                    unlockDialog.setArguments(bundle);
                    // The dialog is shown with the tag "unlock" through the parent fragment
                    // manager, then an unlock click and a show event are both reported using the
                    // fragment's own arguments.
                    FragmentManager parentFragmentManager = ((WallpaperLockFragment)target).getParentFragmentManager();
                    Intrinsics.checkNotNullExpressionValue(parentFragmentManager, "parentFragmentManager");
                    unlockDialog.showDialog(parentFragmentManager, "unlock");
                    ((WallpaperLockFragment)target).getViewModel().trackClick(((WallpaperLockFragment)target).getArguments(), "unlock_click");
                    ((WallpaperLockFragment)target).getViewModel().reportEvent(((WallpaperLockFragment)target).getArguments(), "show");
                }
            }
        }

    }

    /**
     * Takes the target first and the kind second, in the opposite order from the fields; nothing
     * is checked here, so a mismatched pair only fails when clicked.
     */
    public SharedClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
