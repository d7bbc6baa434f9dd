/*
 * Adapts one target object, fixed at construction, to many single-method callback interfaces, so
 * one class can stand in for camera, ad, task, sticker, event-store and activity-result callbacks.
 * Each callback method casts target to the type its branch expects, so the pair passed to the
 * constructor must match. Only attachCompleter, done and onActivityResult switch on kind, and each
 * sends any unlisted kind to its default branch. The other methods ignore kind and use target
 * alone.
 */
package app.callback;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.SizeF;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.annotation.NonNull;
import androidx.camera.camera2.interop.Camera2CameraControl;
import androidx.camera.core.impl.CameraRepository;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import adrevenue.AdRevenueReporter;

import ads.MaxAdLoader;

import appstartup.AppContextHolder;

import com.applovin.exoplayer2.l.p_2;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.ikeyboard.theme.pink.love.R;
import com.zalrara.modulesystem.workman.WorkMan;
import com.quaberia.diy.theme.crop.ImageCropActivity;
import com.bralerix.selledor.AutoTalteLixActivity;
import com.bralerix.zallerio.ZalleRioDetailActivity;
import com.bralerix.inputmethod.keyboard.ui.model.fun.FunModel;
import com.bralerix.model.Sticker2;
import com.bralerix.plugin.track.TrackSpec;
import com.bralerix.ui.puzzle.create.PuzzleWallpaperActivity;
import com.bralerix.ui.themes.download.recommend.DownloadRecommendFragment;

import data.KeyboardChecker;
import data.StickerLoader;
import data.StickerRepository;

import databinding.CoolFontDetailBinding;

import emoji.EmojiDataManager;

import event.AppEvent;

import eventlog.DroppedEvent;

import eventstore.EventDatabase;

import input.InputState;

import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import locale.LanguageUtils;

import modules.EmojiService;
import modules.SettingsPrefs;

import org.greenrobot.eventbus.EventBus;

import refresh.RefreshCallback;

import reward.RewardCallback;

import seeking.SeekSearcher;
import seeking.SeekTable;

import service.ServiceKey;
import service.ServiceRegistry;

import stats.StatsParams;

import sticker.RecentStickerView;
import sticker.StickerAdapter;

import track.OidProvider;

import tracking.StatsTracker;
import tracking.TrackUtils;

import util.DpUtils;

public final class CallbackDispatcher implements CallbackToFutureAdapter.Resolver, p_2.a_2, EventDatabase.Function,
		SeekSearcher.TimestampConverter, Continuation, OnUserEarnedRewardListener, MaxAdRevenueListener, ActivityResultCallback,
		WorkMan.WorkSubmitCallback, StickerLoader.Callback, RefreshCallback {

	/**
	 * Receiver of every callback; each method casts it without a null check, so a wrong type
	 * throws ClassCastException at callback time.
	 */
	public final Object target;
	/**
	 * Selector for the methods that switch on it; the values tested are 0, 9, 10, 11 and 12.
	 */
	public final int kind;

	@Override
	public Object attachCompleter(@NonNull CallbackToFutureAdapter.Completer completer) {
		// Kind 0 hands the completer to Camera2CameraControl; every other kind treats target as a
		// CameraRepository.
		switch (kind) {
			case 0:
				return Camera2CameraControl.f((Camera2CameraControl) target, completer);
			default:
				return CameraRepository.a((CameraRepository) target, completer);
		}
	}


	@Override
	public  void invoke(Object o) {
		// Forwards target and the argument unchanged to the static helper; kind is ignored.
		com.applovin.exoplayer2.a.a_2.m((com.applovin.exoplayer2.a.b_2.a_2) target, (com.applovin.exoplayer2.a.b_2) o);
	}

	@Override
	public long timeUsToTargetTime(long timeUs) {
		// Timestamp conversion is delegated entirely to the SeekTable held in target.
		return ((SeekTable) target).toTargetTime(timeUs);
	}

	@Override
	public  Object apply(Object c) {
		EventDatabase databaseHelper = (EventDatabase) target;
		@NonNull Cursor cursor = (Cursor) c;
		// Reads every remaining row of the cursor, with column 0 as the id and column 1 as the
		// destination, and records each row as dropped with reason MESSAGE_TOO_OLD; an empty
		// cursor records nothing, and the result is always null.
		while (cursor.moveToNext()) {
			int last_id = cursor.getInt(0);
			DroppedEvent.Reason lastFailReason = DroppedEvent.Reason.MESSAGE_TOO_OLD;
			String dest = cursor.getString(1);
			databaseHelper.recordDropped(last_id, lastFailReason, dest);
		}
		return null;
	}

	@Override
	public void refreshRecommend() {
		DownloadRecommendFragment downloadRecommendFragment = (DownloadRecommendFragment) target;
		// Reloads recommendations with the fragment's context; requireContext throws if the
		// fragment is not attached.
		downloadRecommendFragment.getRecommendViewModel()
				.reload(downloadRecommendFragment.requireContext());
	}

	public CallbackDispatcher(Object target, int kind) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public  void done(Object o) {
		// Kind 11 promotes a sticker in the recent list, kind 12 shows a loaded list, and any
		// other kind refreshes language and emoji state; the argument o is read only by kind 12.
		switch (kind) {
			case 11: {
				Sticker2 stickerModel = (Sticker2) target;
				List<Sticker2> recentStickers = StickerRepository.getInstance().getRecentStickers();
				// Removes only the first element equal to the target, so it is not listed twice;
				// for example, [A, B, C] with target B becomes [B, A, C], while a new D gives [D,
				// A, B, C].
				if (recentStickers.contains(stickerModel)) {
					ListIterator<Sticker2> iterator = recentStickers.listIterator();
					while (iterator.hasNext()) {
						Sticker2 sticker = iterator.next();
						if (sticker.equals(stickerModel)) {
							iterator.remove();
							break;
						}
					}
				}
				// Index 0 keeps the most recent sticker first, and the whole reordered list is
				// then saved back through the repository.
				recentStickers.add(0, stickerModel);
				StickerRepository.getInstance()
						.saveRecentStickers(recentStickers);
				break;
			}
			case 12: {
				List<Sticker2> stickers2 = (List<Sticker2>) o;
				RecentStickerView recentStickers = (RecentStickerView) target;
				boolean hasItem = false;
				// A null list and an empty list both take the empty-view branch.
				if (stickers2 != null && !stickers2.isEmpty()) {
					hasItem = true;
				}
				if (hasItem) {
					Sticker2.StickerGroup recentStickerGroup = new Sticker2.StickerGroup();
					// The group gets key "-1" and is set on the adapter before its stickers, so
					// the adapter holds the group that matches the list it shows.
					recentStickerGroup.key = "-1";
					recentStickerGroup.stickers = stickers2;
					StickerAdapter adapter = recentStickers.getAdapter();
					adapter.group = recentStickerGroup;
					adapter.setStickers(recentStickerGroup.stickers);
					recentStickers.hideLoading();
					recentStickers.hideEmptyView();
					// 0 is View.VISIBLE here and 8 below is View.GONE, so exactly one of the list
					// and the empty view is shown.
					recentStickers.getRecyclerView()
							.setVisibility(0);
				} else {
					recentStickers.hideLoading();
					recentStickers.getRecyclerView()
							.setVisibility(8);
					recentStickers.emptyView.setContent(R.drawable.img_keyboard_no_used_new, R.string.error_empty_sticker, null);
					recentStickers.emptyView.setOnClickListener(recentStickers.getRecentEmptyClickListener());
					recentStickers.emptyView.setVisibility(0);
				}
				break;
			}
			default: {
				EmojiDataManager emojiDataManager = (EmojiDataManager) target;
				SettingsPrefs settingPrefs = (SettingsPrefs) ServiceRegistry.get(ServiceKey.SERVICE_SETTING);
				String language = settingPrefs.getLanguage();
				// A null language becomes "", which then skips the fallback check below.
				if (TextUtils.isEmpty(language)) {
					language = "";
				}
				// Fall back to the default language when the saved one is no longer available
				if (!TextUtils.isEmpty(language) && !LanguageUtils.isSupported(AppContextHolder.getInstance().getContext(), language) && !"default".equalsIgnoreCase(
						language) && !"system".equalsIgnoreCase(language)) {
					// Language values "default" and "system" are never replaced; any other
					// unsupported value is reset to the default language, saved, and the emoji
					// service is flagged for refresh.
					language = settingPrefs.defaultLanguage;
					settingPrefs.setLanguage(language);
					((EmojiService) ServiceRegistry.get(ServiceKey.SERVICE_EMOJI)).setNeedRefresh(true);
				}
				// Event 5 is posted only when the input config is enabled, event 43 only for the
				// emoji fun type, then 28 and 27 are always posted in that order.
				if (InputState.getInstance().config.enabled) {
					EventBus.getDefault().post(new AppEvent(5, null));
				}
				if (FunModel.FunType.FUN_TYPE_EMOJI == emojiDataManager.funType) {
					EventBus.getDefault().post(new AppEvent(43, null));
				}
				EventBus.getDefault()
						.post(new AppEvent(28, null));
				EventBus.getDefault().post(new AppEvent(27, null));
				break;
			}
		}
	}

	@Override
	public  void onActivityResult(Object o) {
		// Kind 9 handles a reward-launcher result, kind 10 a keyboard-setup result, and any other
		// kind receives a picked Uri to crop.
		switch (kind) {
			case 9: {
				AutoTalteLixActivity activity = (AutoTalteLixActivity) target;
				ActivityResult result = (ActivityResult) o;
				// -1 is Activity.RESULT_OK; other codes are only logged as cancelled.
				if (result.getResultCode() == -1) {
					Log.i("AutoWallpaperActivity", "launcher: successful");
					Intent data = result.getData();
					if (data != null) {
						boolean adLoaded = data.getBooleanExtra("appluck_reward_result", false);
						int adType = data.getIntExtra("request", 0);
						AutoTalteLixActivity.ResultLogMessage logDebugInfo = new AutoTalteLixActivity.ResultLogMessage(adType, adLoaded);
						if (app.util.AppUtils.debugEnabled) {
							Log.d("AutoTalteLixActivity", (String) logDebugInfo.invoke());
						}
						// Only request type 2 acts; other types are just logged when debug is on.
						if (adType == 2) {
							if (adLoaded) {
								activity.onRewardSuccess();
								// This branch runs only when adType is 2, so enter_type is always
								// "reward_video_timeout".
								String isTimeOut = adType == 1 ? "reward_video" : "reward_video_timeout";
								TrackSpec trackSpec = new TrackSpec();
								String enterType = activity.getIntent()
										.getStringExtra("page_name");
								// A missing page_name is tracked as an empty string.
								if (enterType == null) {
									enterType = "";
								}
								trackSpec.putExtra("page_name", enterType);
								trackSpec.putExtra("enter_type", isTimeOut);
								trackSpec.putExtra("oid", OidProvider.current.oid);
								StatsParams.TrackParamHelper trackParamHelper = TrackUtils.createParams(activity);
								Map<String, String> trackParams = trackSpec.getExtras();
								// Copies the spec's extras into the stats parameters before
								// logging the appluck_reward click.
								for (Map.Entry<String, String> entry : trackParams.entrySet()) {
									trackParamHelper.put(entry.getKey(), entry.getValue());
								}
								StatsTracker.track("appluck_reward", "click", trackParamHelper);
							} else {
								activity.onRewardFailure();
							}
						}
					}
				} else {
					Log.e("AutoWallpaperActivity", "launcher: User Canceled");
				}
				break;
			}
			case 10: {
				ZalleRioDetailActivity activity = (ZalleRioDetailActivity) target;
				ActivityResult result = (ActivityResult) o;
				if (result.getResultCode() == -1) {
					// When the check fails, the input view is refocused after a 200 ms delay;
					// otherwise its focus is cleared. Non-OK results do nothing.
					if (!KeyboardChecker.check(activity)) {
						CoolFontDetailBinding vb = (CoolFontDetailBinding) activity.binding;
						View v = vb.inputView;
						Runnable runnable = activity.focusRunnable;
						v.postDelayed(runnable, 200L);
					} else {
						CoolFontDetailBinding vb = (CoolFontDetailBinding) activity.binding;
						vb.inputView.clearFocus();
					}
				}
				break;
			}
			default: {
				PuzzleWallpaperActivity activity = (PuzzleWallpaperActivity) target;
				Uri uri = (Uri) o;
				SizeF sizeF = activity.canvasSize;
				// The crop ratio defaults to 1.36 without a canvas size; a 1080x1440 canvas gives
				// 1080 / 1440 = 0.75.
				float ratio = 1.36f;
				if (sizeF != null) {
					float width = sizeF.getWidth();
					SizeF latestSize = activity.canvasSize;
					ratio = width / (latestSize != null ? latestSize.getHeight() : 1.0f);
				}
				Intent intent = new Intent(activity, ImageCropActivity.class);
				intent.putExtra("ViewportRatio", ratio);
				intent.setData(uri);
				// The crop screen is started through cropLauncher with the ratio and the picked
				// Uri.
				DpUtils.launchSafely(activity.cropLauncher, intent);
				break;
			}
		}
	}

	@Override
	public void onAdRevenuePaid(MaxAd maxAd) {
		MaxAdLoader adLoader = (MaxAdLoader) target;
		// The placement name is reported when set, otherwise the ad unit id.
		String impRevenueAdSource = adLoader.placement != null ? adLoader.placement : adLoader.unitId;
		AdRevenueReporter.report(impRevenueAdSource, maxAd);
	}

	@Override
	public void onUserEarnedReward(RewardItem reward) {
		// The reward item itself is ignored; only the callback is notified.
		RewardCallback callback = (RewardCallback) target;
		callback.onRewarded();
	}

	@Override
	public  Object then(@NonNull Task task) {
		TaskCompletionSource taskCompletionSource = (TaskCompletionSource) target;
		// Mirrors the task into the completion source; the try variants return false instead of
		// throwing when the source is already complete. A failed task with no exception sets
		// nothing.
		if (task.isSuccessful()) {
			taskCompletionSource.trySetResult(task.getResult());
		} else if (task.getException() != null) {
			taskCompletionSource.trySetException(task.getException());
		}
		return null;
	}
}
