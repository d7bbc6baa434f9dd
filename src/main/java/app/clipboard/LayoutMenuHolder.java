/*
 * Drives a keyboard layout menu with four items: normal, split, one-hand and float. The
 * constructor finds each item's container, label and icon under the root view, colors them with
 * the theme's suggested color, hides split when it is unavailable, and marks the item matching the
 * stored mode. onClick changes the stored mode (one-hand preference, split setting, float mode),
 * reloads and reshows the input board when needed, then calls release, which drops the container
 * fields and closes the menu and layout boards. After release, any click sees null containers and
 * only calls release again.
 */
package app.clipboard;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;

import com.android.inputmethod.latin.LatinIME;
import com.ikeyboard.theme.pink.love.R;
import com.bralerix.ikeyboarduirestruct.pageddragdropgrid.SettingsLinearLayout;

import board.BoardType;
import floating.FloatManager;
import app.support2.AppHelper;
import holder.MenuHolder;
import inputboard.InputBoard;
import keyboard.WallpaperViewModel;
import layout.LayoutReloader;
import service.ServiceKey;
import service.ServiceRegistry;
import settings.SettingsPrefs;
import theme.PlayerManager;

public final class LayoutMenuHolder extends MenuHolder implements View.OnClickListener {
    public Context context;
    public ViewGroup normalLayout;
    public ViewGroup splitLayout;
    public ViewGroup oneHandLayout;
    public ViewGroup floatLayout;
    public AppCompatTextView normalText;
    public AppCompatTextView splitText;
    public AppCompatTextView oneHandText;
    public AppCompatTextView floatText;
    public AppCompatImageView normalImg;
    public AppCompatImageView splitImg;
    public AppCompatImageView oneHandImg;
    public AppCompatImageView floatImg;
    /**
     * Read once in the constructor before any icon is tinted; setTintedIcon multiplies every icon
     * by it, so tinting before it is set would multiply by zero and blank the icon.
     */
    public int suggestedColor;

    /**
     * Read once at construction; it hides the split item and keeps a stored split setting from
     * marking that hidden item. onClick does not consult it.
     */
    public boolean splitEnabled;

    public LayoutMenuHolder(Context context, View itemView) {
        super(itemView);

        this.context = context;

        // Every view below is found under the holder's rootView, which must be a
        // SettingsLinearLayout or this cast throws ClassCastException.
        SettingsLinearLayout settingsLinearLayout = (SettingsLinearLayout) rootView;

        // The normal item uses the androidx.core id, and onClick's normal case matches that same
        // id, so both must stay in step.
        normalLayout = (ViewGroup) settingsLinearLayout.findViewById(androidx.core.R.id.normal);
        splitLayout = (ViewGroup) settingsLinearLayout.findViewById(R.id.split);
        oneHandLayout = (ViewGroup) settingsLinearLayout.findViewById(R.id.one_hand);
        floatLayout = (ViewGroup) settingsLinearLayout.findViewById(R.id.fl_float);

        normalText = (AppCompatTextView) settingsLinearLayout.findViewById(R.id.normal_text);
        splitText = (AppCompatTextView) settingsLinearLayout.findViewById(R.id.split_text);
        oneHandText = (AppCompatTextView) settingsLinearLayout.findViewById(R.id.one_hand_text);
        floatText = (AppCompatTextView) settingsLinearLayout.findViewById(R.id.float_text);

        normalImg = (AppCompatImageView) settingsLinearLayout.findViewById(R.id.normal_img);
        splitImg = (AppCompatImageView) settingsLinearLayout.findViewById(R.id.split_img);
        oneHandImg = (AppCompatImageView) settingsLinearLayout.findViewById(R.id.one_hand_img);
        floatImg = (AppCompatImageView) settingsLinearLayout.findViewById(R.id.float_img);

        // All four items share this holder as listener; onClick tells them apart by view id.
        normalLayout.setOnClickListener(this);
        splitLayout.setOnClickListener(this);
        oneHandLayout.setOnClickListener(this);
        floatLayout.setOnClickListener(this);

        splitEnabled = WallpaperViewModel.isSplitAvailable();

        // The built-in theme's opaque grey applies when the theme defines no colorSuggested. Labels
        // and icons share this one color.
        suggestedColor = PlayerManager.ThemeApplyChecker.INSTANCE.getThemeColor("colorSuggested", 0xFF424242);
        normalText.setTextColor(suggestedColor);
        splitText.setTextColor(suggestedColor);
        oneHandText.setTextColor(suggestedColor);
        floatText.setTextColor(suggestedColor);
        setTintedIcon(normalImg, R.drawable.menu_layout_normal);
        setTintedIcon(splitImg, R.drawable.menu_layout_slip);
        setTintedIcon(oneHandImg, R.drawable.menu_layout_one_hand);
        setTintedIcon(floatImg, R.drawable.menu_layout_float);

        SettingsPrefs settings = (SettingsPrefs) ServiceRegistry.get(ServiceKey.SERVICE_SETTING);
        // Clearing all four first leaves exactly one activated item once the mode check below
        // runs.
        normalLayout.setActivated(false);
        splitLayout.setActivated(false);
        oneHandLayout.setActivated(false);
        floatLayout.setActivated(false);
        // GONE hides the split item without keeping its space; its click listener stays set, but a
        // gone view cannot be tapped.
        if (!splitEnabled) {
            splitLayout.setVisibility(View.GONE);
        }

        View selectedMark;

        // One margin value, from the large or small dp size, is applied to all four sides of the
        // chosen selected mark.
        int margin = AppHelper.dpToPx(this.context, SettingsPrefs.useLargeMargin() ? 35f : 12f);

        // Priority when several modes are stored: one-hand, then split, then the float item when
        // float mode is on, otherwise normal. Split is also checked against splitEnabled, so a
        // stored split setting cannot mark the hidden item.
        if (SettingsPrefs.isOneHandMode()) {
            oneHandLayout.setActivated(true);
            selectedMark = settingsLinearLayout.findViewById(R.id.one_hand_selected);
        } else if (splitEnabled && settings.isSplitMode()) {
            splitLayout.setActivated(true);
            selectedMark = settingsLinearLayout.findViewById(R.id.split_selected);
        } else if (FloatManager.getInstance().isFloatMode()) {
            floatLayout.setActivated(true);
            selectedMark = settingsLinearLayout.findViewById(R.id.float_selected);
        } else {
            normalLayout.setActivated(true);
            selectedMark = settingsLinearLayout.findViewById(R.id.normal_selected);
        }
        // The mark's layout params must be MarginLayoutParams for this cast; only the chosen mark
        // is made visible, the others keep their visibility from the layout.
        ViewGroup.MarginLayoutParams newLp = (ViewGroup.MarginLayoutParams) selectedMark.getLayoutParams();
        newLp.setMargins(margin, margin, margin, margin);
        selectedMark.setLayoutParams(newLp);
        selectedMark.setVisibility(View.VISIBLE);

    }

    /**
     * Drops the four container references and closes the menu and layout boards; onClick treats
     * any null container as a sign that release already ran. The label and icon fields stay set.
     */
    public final void release() {
        normalLayout = null;
        splitLayout = null;
        oneHandLayout = null;
        floatLayout = null;
        WallpaperViewModel.closeBoard(BoardType.BOARD_MENU);
        WallpaperViewModel.closeBoard(BoardType.BOARD_LAYOUT);
    }

    /**
     * Null image views and missing drawables are skipped. MULTIPLY scales each channel of the icon
     * by the color, so with the default 0xFF424242 a white pixel becomes 0xFF424242 and
     * transparent pixels stay transparent.
     */
    public final void setTintedIcon(AppCompatImageView imageView, int iconId) {
        if (imageView == null) {
            return;
        }
        Drawable drawable = ResourcesCompat.getDrawable(context.getResources(), iconId, null);
        if (drawable != null) {
            drawable.setColorFilter(suggestedColor, PorterDuff.Mode.MULTIPLY);
            imageView.setImageDrawable(drawable);
        }
    }


    /**
     * Applies the tapped mode and usually ends with release, which closes the menu. Early returns
     * skip release: one-hand when already one-hand, one-hand or normal while float mode is on, and
     * float while float mode is on.
     */
    @Override
    public final void onClick(View v) {
        BoardType boardType = BoardType.BOARD_INPUT;
        // With no context, or after release has nulled the containers, the click only repeats
        // release.
        if (context == null) {
            release();
            return;
        }
        if (normalLayout == null || splitLayout == null || oneHandLayout == null || floatLayout == null) {
            release();
            return;
        }
        normalLayout.setActivated(false);
        splitLayout.setActivated(false);
        oneHandLayout.setActivated(false);
        floatLayout.setActivated(false);
        // Read before any branch changes the preference, so each case sees the mode that was
        // active at tap time.
        boolean inOneHandMode = SettingsPrefs.isOneHandMode();
        // The tapped item is activated before the mode checks, so it stays activated even on the
        // early returns that keep the menu open.
        v.setActivated(true);
        SettingsPrefs settings = (SettingsPrefs) ServiceRegistry.get(ServiceKey.SERVICE_SETTING);
        switch (v.getId()) {
            case R.id.one_hand:
                if (inOneHandMode) {
                    return;
                }
                // When float mode is on, only the preference and float mode change. The input board
                // is not reloaded and the menu stays open.
                if (FloatManager.getInstance().isFloatMode()) {
                    SettingsPrefs.setOneHandMode(true);
                    FloatManager.getInstance().setFloatMode(false);
                    return;
                } else {
                    // Split is cleared and the layout reloaded before one-hand is set, so this
                    // path never leaves both stored.
                    if (settings.isSplitMode()) {
                        settings.setSplitMode(false);
                        LayoutReloader.reload();
                    }
                    SettingsPrefs.setOneHandMode(true);
                    // Order matters: reload the controller after the preference is set, show the
                    // input board, then fetch it; a null board skips enterOneHand.
                    LatinIME.instance.inputController.reload();
                    WallpaperViewModel.showBoard(boardType, null);
                    InputBoard inputBoard = (InputBoard) WallpaperViewModel.getBoard(boardType);
                    if (inputBoard != null) {
                        inputBoard.enterOneHand();
                    }
                }
                break;
            case R.id.split:
                // Already split: nothing changes, but the break still reaches release and the menu
                // closes.
                if (settings.isSplitMode()) {
                    break;
                }
                if (FloatManager.getInstance().isFloatMode()) {
                    FloatManager.getInstance().setFloatMode(false);
                }
                // Leaving one-hand: the preference is cleared before the board is reloaded and
                // shown, so the reload builds a two-hand board, and exitOneHand runs.
                if (inOneHandMode) {
                    SettingsPrefs.setOneHandMode(false);
                    LatinIME.instance.inputController.reload();
                    WallpaperViewModel.showBoard(boardType, null);
                    InputBoard inputBoard = (InputBoard) WallpaperViewModel.getBoard(boardType);
                    if (inputBoard != null) {
                        inputBoard.exitOneHand();
                    }
                }
                // Example: stored one-hand, tap split: float is turned off if on, one-hand
                // cleared, controller reloaded, board shown and exitOneHand run, then split is
                // stored, the layout reloaded and the switcher updated before release.
                settings.setSplitMode(true);
                LayoutReloader.reload();
                WallpaperViewModel.getSwitcher().update();
                break;
            case androidx.core.R.id.normal:
                // When float mode is on, tapping normal only turns float mode off and returns
                // without release().
                if (FloatManager.getInstance().isFloatMode()) {
                    FloatManager.getInstance().setFloatMode(false);
                    return;
                }
                if (inOneHandMode) {
                    SettingsPrefs.setOneHandMode(false);
                    LatinIME.instance.inputController.reload();
                    WallpaperViewModel.showBoard(boardType, null);
                    InputBoard inputBoard = (InputBoard) WallpaperViewModel.getBoard(boardType);
                    if (inputBoard != null) {
                        inputBoard.exitOneHand();
                    }
                }
                // Split is cleared after leaving one-hand, so tapping normal from either mode ends
                // with both cleared.
                if (settings.isSplitMode()) {
                    settings.setSplitMode(false);
                    LayoutReloader.reload();
                    WallpaperViewModel.getSwitcher().update();
                }
                break;
            case R.id.fl_float:
                // Returns when float mode is on, leaving the menu open.
                if (FloatManager.getInstance().isFloatMode()) {
                    return;
                }
                // Entering float clears split (with a layout reload) and the one-hand preference;
                // unlike the other cases, leaving one-hand here does not reload or reshow the
                // input board.
                if (settings.isSplitMode()) {
                    settings.setSplitMode(false);
                    LayoutReloader.reload();
                }
                if (inOneHandMode) {
                    SettingsPrefs.setOneHandMode(false);
                }
                FloatManager.getInstance().setFloatMode(true);
                break;
            default:
                break;
        }
        // Reached by every break, including taps on unknown ids, so the menu closes after each
        // applied change.
        release();
    }
}
