/*
 * Hosts the app's four main tabs as fragments inside one container and routes incoming intents
 * (tab deep links, push notifications, packed intents that reopen another screen) to the right tab
 * or activity. initView registers the tab views, shows the home tab, then runs handleIntent.
 * selectTab swaps fragments through addOrShowFragment, which also hands the pending home-list
 * entry type from the activity intent to whichever fragment it shows. onResume handles the packed
 * intent, the ad popups and the setup button. Consent callbacks build the privacy dialog, and Back
 * shows an exchange dialog or a redeem dialog.
 */
package com.bralerix.ui.main

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.preference.PreferenceManager
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.util.ArrayMap
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.lifecycleScope
import app.ads.AdManager
import agreement.ConsentPrefs
import analytics.Analytics
import appstartup.AppContextHolder
import base.BindingActivity
import callback.MainCallbacks
import com.android.inputmethod.latin.setup.SetupKeyboardActivity
import com.ikeyboard.theme.pink.love.R
import com.bralerix.model.app.Item
import com.bralerix.plugin.manager.App
import com.bralerix.ui.dialog.appexchange.AppExchangeStay
import com.bralerix.ui.themes.detail.ThemeDetailActivity
import com.bralerix.ui.weiget.CenterTextLayout
import com.bralerix.utils.IntentPack
import app.consent.ConsentManager
import databinding.HomeBinding
import databinding.MainBinding
import entry.EntryType
import exchange.ExchangeManager
import ext.ViewUtils
import home.KeyboardHomeFragment
import keyboard.SetupChecker
import kotlinx.coroutines.launch
import loader.ConsentDataLoader
import mine.MyAppFragment
import notification.NotificationCounter
import theme.PlayerManager
import prefs.PrefUtils
import privacy.AgreeClickListener
import privacy.BackKeyListener
import privacy.DeclineClickListener
import privacy.DismissListener
import privacy.PrivacyDialogHolder
import privacy.PrivacyLinkSpan
import prompt.PromptClassLoader
import prompt.PromptHelper
import redeem.RedeemDialogFragment
import result.launchSafely
import setup.buildKeyboardBundle
import app.support.InputUtils
import app.sticker.store.StickerStoreFragment
import store.ThemeLocalStore
import util.ClickUtils.ClickListenerAdapter
import util.IntentUtils
import wallpaper.WallpaperFragment

class MainActivity : BindingActivity<MainBinding>(),
    ConsentManager.ConsentPrompter, MainCallbacks {
    
    /**
     * Index of the shown tab: 0 home, 1 wallpaper, 2 sticker store, 3 my app. It stores the raw
     * requested value, so an unknown index such as 7 is kept here even though getTabFragment maps
     * it to home.
     */
    private var currentTab = 0
    private val tabViews = ArrayMap<Int, CenterTextLayout>(4)
    /**
     * Each tab fragment is created once per activity instance and reused; switching tabs hides and
     * shows them rather than replacing them.
     */
    private val homeFragment: KeyboardHomeFragment = KeyboardHomeFragment.newInstance()
    private val wallpaperFragment = WallpaperFragment.newInstance()
    private val stickerStoreFragment: StickerStoreFragment = StickerStoreFragment.newInstance("")
    private val myAppFragment = MyAppFragment.newInstance()
    
    // Selects the tab whose view was clicked
    private val tabClickListener = View.OnClickListener { view ->
        for ((tab, tabView) in tabViews) {
            // Matches the clicked view against every registered tab view. Because force is false,
            // clicking the current tab skips the transaction and only reapplies the selected
            // state.
            if (tabView == view) {
                selectTab(tab, false)
            }
        }
    }
    
    /**
     * Registered at construction because the Activity Result API requires registration before the
     * activity starts; the setup screen's result is ignored.
     */
    private val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        }
    
    private val appStateListener = object : AdManager.InitializedListener {
        override fun onInitialized() {
            // The listener can fire after the user has left, so popups are skipped for a finishing
            // activity.
            if (this@MainActivity.isFinishing) {
                return
            }
            AdManager.showPopups(this@MainActivity)
        }
    }
    
    override fun createBinding(): MainBinding {
        return MainBinding.inflate(layoutInflater)
    }
    
    override fun initView() {
        // Tab 2 is driven by themeIV but shows the sticker store fragment, matching the mapping in
        // selectTab and getTabFragment.
        tabViews[0] = binding.keyboardPreviewIV
        tabViews[1] = binding.wallpaperIV
        tabViews[2] = binding.themeIV
        tabViews[3] = binding.myAppIV
        tabViews.entries.forEach {
            it.value.setOnClickListener(tabClickListener)
        }
        // Forced because currentTab already starts at 0, and without force the home fragment would
        // never be added. This also runs before handleIntent, so an entry type already on the
        // launch intent is consumed by the home fragment here.
        selectTab(0, true)
        handleIntent(intent)
    }
    
    override fun initData() {
        PlayerManager.ThemeApplyChecker.INSTANCE.reload(null)
        ThemeLocalStore.getInstance().refresh()
        // Asks for consent with this activity as the ConsentPrompter, so onReadyPrompt and
        // onConsentDecided are later called back on it.
        ConsentManager.requestConsent(this, 2)
        AdManager.addInitializedListener(appStateListener)
        ConsentDataLoader.launch {
            ConsentDataLoader.load(supportFragmentManager)
        }
        
        binding.flActivate2.setOnClickListener(ClickListenerAdapter {
            // The floating activate button only launches keyboard setup while setup is incomplete;
            // onResume hides the button once setup is done.
            if (!SetupChecker.isSetupComplete(this)) {
                val setupBundle = buildKeyboardBundle("0", "float_bar1")
                val intent = SetupKeyboardActivity.newIntent(this, setupBundle)
                resultLauncher.launchSafely(intent)
            }
        })
    }
    
    private fun handleIntent(intent: Intent?) {
        if (intent == null) return
        
        // 处理目标标签
        if (intent.hasExtra("key_target")) {
            val targetTab = intent.getIntExtra("key_target", 0)
            // Deep-link extras are removed once read, so a later handleIntent call on the same
            // intent does not switch tabs again.
            intent.removeExtra("key_target")
            
            // 选择目标标签（不强制刷新）
            selectTab(targetTab, false)
            
            // 获取并移除子标签标识
            val childTab = intent.getIntExtra("key_child_tab", -1)
            // A missing child tab gives -1, which is still written to the fragment's tabIndex.
            intent.removeExtra("key_child_tab")
            
            // 设置子标签索引
            getTabFragment(currentTab).tabIndex = childTab
            
            // 处理更多应用标记
            if (targetTab == 0 && intent.hasExtra("MORE_APPS")) {
                val fragment = homeFragment
                val homeBinding: HomeBinding? = fragment.bindingOrNull
                // Posted to the root view so the alert appears after the pending layout. If the
                // home binding does not exist yet, no alert is shown but the flag is still
                // removed.
                homeBinding?.root?.post {
                    fragment.showMoreAppAlert()
                }
                intent.removeExtra("MORE_APPS")
            }
        }
        
        // 处理主页列表条目类型
        val result = IntentUtils.getSerializableExtraCompat(intent, "extra_home_list_entry_type", EntryType::class.java)
        if (result != null) {
            // From onNewIntent and initView, intent is already the activity intent, so this leaves
            // the entry type on getIntent(). It stays there until the next addOrShowFragment call
            // moves it into the fragment being shown.
            getIntent()?.putExtra("extra_home_list_entry_type", result)
        }
        
        // 处理推送消息
        if (intent.hasExtra("pub_id") && intent.hasExtra("open_page")) {
            val openPage = intent.getIntExtra("open_page", -1)
            
            // 处理主题推送
            if (openPage == 5) {
                // Page 5 opens theme details for the pushed theme key. The pub id defaults to 0
                // here, unlike the -1 used for analytics below.
                val themeKey = intent.getStringExtra("theme_key")
                val pubId = intent.getIntExtra("pub_id", 0)
                val targetIntent = ThemeDetailActivity.createIntent(this,
                    Item().apply { key = themeKey }, pubId
                )
                targetIntent.putExtra("page_name", "push")
                startActivity(targetIntent)
            }
            
            // 打点分析
            val pubId = intent.getIntExtra("pub_id", -1)
            val pageId = intent.getIntExtra("open_page", -1)
            // Tracking needs both ids. For example, pub_id=12 and open_page=5 with no newsType or
            // is_pull logs push_id "12", page_id "5", news_type "" and is_pull "0".
            if (pubId != -1 && pageId != -1) {
                val newsType = intent.getStringExtra("newsType")
                val builder = Analytics.Params().apply {
                    put("push_id", pubId.toString())
                    put("page_id", pageId.toString())
                    put("news_type", newsType ?: "")
                    put("is_pull", intent.getIntExtra("is_pull", 0).toString())
                }
                
                if (intent.hasExtra("news_id")) {
                    val newsId = intent.getIntExtra("news_id", 0)
                    builder.put("news_id", newsId.toString())
                }
                
                Analytics.track("source", builder)
                
                // 记录通知点击
                val appContext = AppContextHolder.getInstance().getContext()
                val counter = NotificationCounter.instance
                // The counter's context is filled lazily with the application context, so the
                // preference read and write below always have one.
                if (counter.context == null) {
                    counter.context = appContext
                }
                val clickCount = PrefUtils.getInt(counter.context, "core_count_notification_click") + 1
                PrefUtils.putInt(counter.context, clickCount, "core_count_notification_click")
            }
        }
    }
    
    fun selectTab(tab: Int, force: Boolean) {
        // When the tab is unchanged and not forced, no transaction runs, but tab view selection is
        // still refreshed below.
        if (force || currentTab != tab) {
            currentTab = tab
            val transaction = supportFragmentManager.beginTransaction()
            when (tab) {
                1 -> addOrShowFragment(transaction, wallpaperFragment, "WallpaperFragment",
                    homeFragment, myAppFragment, stickerStoreFragment)
                
                2 -> addOrShowFragment(transaction, stickerStoreFragment, "StickerStoreFragment",
                    homeFragment, wallpaperFragment, myAppFragment)
                
                3 -> addOrShowFragment(transaction, myAppFragment, "MyFragment",
                    homeFragment, wallpaperFragment, stickerStoreFragment)
                
                else -> addOrShowFragment(transaction, homeFragment,
                    "KeyboardHomeNewFragment", wallpaperFragment,
                    stickerStoreFragment, myAppFragment)
            }
            transaction.commitAllowingStateLoss()
            // Runs the commit immediately so the shown fragment is added before callers such as
            // handleIntent touch it, for example to set tabIndex.
            supportFragmentManager.executePendingTransactions()
        }
        
        // 更新标签视图状态
        this.tabViews.forEach {
            val view = it.value
            val tabIndex = it.key
            // Exactly one registered view ends up selected for tabs 0 to 3; an unknown index
            // leaves none selected even though home is shown.
            view.isSelected = tabIndex != null && tabIndex == tab
        }
    }
    
    override fun finish() {
        super.finish()
        // Cleared after finishing so the exchange dialog is treated as not shown the next time it
        // is loaded.
        ExchangeManager.dialogShown = false
    }
    
    /**
     * Mirrors the tab-to-fragment mapping in selectTab; any index other than 1 to 3 falls back to
     * home.
     */
    private fun getTabFragment(tab: Int) = when (tab) {
        1 -> wallpaperFragment
        2 -> stickerStoreFragment
        3 -> myAppFragment
        else -> homeFragment
    }
    
    private fun addOrShowFragment(
        transaction: FragmentTransaction,
        fragment: Fragment,
        tag: String,
        vararg fragments: Fragment
    ) {
        // 处理主页列表条目类型参数
        val intent = getIntent()
        if (intent != null) {
            // The entry type is removed from the activity intent on every call, so only the first
            // fragment shown after it arrives receives it in its arguments.
            val tabType = IntentUtils.getSerializableExtraCompat(intent, "extra_home_list_entry_type", EntryType::class.java)
            intent.removeExtra("extra_home_list_entry_type")
            if (tabType != null) {
                if (fragment.arguments == null) {
                    fragment.arguments = Bundle()
                }
                fragment.arguments?.putSerializable("extra_home_list_entry_type", tabType)
            }
        }
        
        // 隐藏其他Fragment
        fragments.forEach {
            // Hiding only added fragments avoids acting on fragments that were never put in the
            // container.
            if (it.isAdded) {
                transaction.hide(it)
            }
        }
        
        // 显示或添加当前Fragment
        if (fragment.isAdded) {
            transaction.show(fragment)
        } else {
            // Added under its tag into the shared container the first time its tab is chosen.
            transaction.add(R.id.fragmentContent, fragment, tag).show(fragment)
        }
    }
    
    @SuppressLint("MissingSuperCall")
    override fun onSaveInstanceState(outState: Bundle) {
        // State is intentionally not saved.
    }
    
    @SuppressLint("MissingSuperCall")
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the activity intent lets onResume and addOrShowFragment read the new extras
        // rather than the launch ones.
        setIntent(intent)
        handleIntent(intent)
    }
    
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
    }
    
    override fun onResume() {
        super.onResume()
        
        // 处理传递过来的意图
        if (intent.hasExtra("key_intent")) {
            val packedIntent = IntentUtils.getParcelableExtraCompat(intent,
                "key_intent", IntentPack::class.java)
            
            if (packedIntent != null) {
                getIntent().removeExtra("key_intent")
                // A pack aimed at this activity only switches tabs from its key_target extra; -1
                // or a missing bundle leaves the tab unchanged.
                if (packedIntent.className?.contains("MainActivity") == true) {
                    val extras = packedIntent.extras
                    val targetTab = extras?.getInt("key_target", -1) ?: -1
                    
                    if (targetTab != -1) {
                        selectTab(targetTab, false)
                    }
                } else {
                    val reopenIntent = Intent().apply {
                        packedIntent.className?.let { className ->
                            component = ComponentName(this@MainActivity, className)
                        }
                        packedIntent.extras?.let {
                            // Custom values in the packed extras are unparcelled with this class
                            // loader.
                            it.classLoader = PromptClassLoader::class.java.classLoader
                            putExtras(it)
                        }
                        putExtra("has_show_splash_ad", InputUtils.hasShownSplashAd)
                        InputUtils.hasShownSplashAd = false
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    }
                    startActivity(reopenIntent)
                }
            }
        }
        
        InputUtils.hasShownSplashAd = false
        
        // 显示广告弹窗
        AdManager.showPopups(this)
        
        // 更新设置按钮状态
        if (!SetupChecker.isSetupComplete(this)) {
            ViewUtils.show(binding.flActivate2)
        } else if (binding.flActivate2.visibility == View.VISIBLE) {
            ViewUtils.hide(binding.flActivate2)
        }
    }
    
    companion object {
        /**
         * Builds the extras that handleIntent reads; the caller supplies the tab and child tab
         * indices.
         */
        fun createTabIntent(context: Context, tabTarget: Int, childTab: Int): Intent {
            return Intent(context, MainActivity::class.java).apply {
                putExtra("key_target", tabTarget)
                putExtra("key_child_tab", childTab)
            }
        }
        
        @JvmStatic
        fun newIntent(context: Context, childTab: Int): Intent {
            // Always targets tab 2, the sticker store fragment.
            return createTabIntent(
                context,
                2,
                childTab
            )
        }
    }
    
    override fun onReadyPrompt() {
        PromptHelper.show(this)
    }
    
    override fun getWaitSeconds(): Int = 0
    
    override fun onConsentDecided(hasConsented: Boolean) {
        // The callback below is empty, so every early exit simply ends without a dialog.
        if (isFinishing || isDestroyed) return
        
        val onFinish = PrivacyDialogHolder.Callback { }
        
        if (isFinishing) {
            return
        }
        
        val shownDialog = PrivacyDialogHolder.dialog
        // A privacy dialog already on screen, tracked in PrivacyDialogHolder, prevents a second
        // one.
        if (shownDialog != null && shownDialog.isShowing) {
            return
        }
        
        val canShowPrivacy = PreferenceManager.getDefaultSharedPreferences(this)
            .getBoolean("can_show_privacy", true)
        
        if (!canShowPrivacy) {
            onFinish.onComplete()
            return
        }
        
        // Caches the stored agreement in ConsentPrefs before deciding; an earlier agreement skips
        // the dialog.
        ConsentPrefs.agreed = PreferenceManager.getDefaultSharedPreferences(this)
            .getBoolean("isAgree", false)
        
        if (ConsentPrefs.agreed) {
            onFinish.onComplete()
            return
        }
        
        // 创建隐私政策对话框
        val contentView = LayoutInflater.from(this).inflate(R.layout.dialog_privacy_new, null)
        val tvContent = contentView.findViewById<TextView>(R.id.tv_content)!!
        
        // 处理链接点击
        val appName = getString(com.zalrara.modulesystem.R.string.app_name)
        val formattedContent = String.format(
            getString(R.string.privacy_policy_content),
            appName
        )
        
        tvContent.text = SpannableString(formattedContent).apply {
            val linkText = getString(R.string.privacy_policy)
            // The span covers the first occurrence of the privacy policy text in the formatted
            // content, and LinkMovementMethod makes it clickable.
            val start = formattedContent.indexOf(linkText)
            val end = formattedContent.indexOf(linkText) + linkText.length
            
            setSpan(
                PrivacyLinkSpan(this@MainActivity),
                start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            setSpan(
                ForegroundColorSpan(Color.parseColor("#1B9AE7")),
                start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        
        tvContent.movementMethod = LinkMovementMethod.getInstance()
        
        // 初始化按钮
        val agreeBtn = contentView.findViewById<TextView>(R.id.btn_agree)!!
        val declineBtn = contentView.findViewById<TextView>(R.id.btn_no)!!
        
        // 检查是否禁用隐私选项
        val context = App.getContext()
        // The hidden-decline mode can be forced through log properties only when the "privacy" tag
        // and at least one country-code tag are loggable at debug level.
        val isTestMode = Log.isLoggable("privacy", Log.DEBUG) &&
                         PrivacyDialogHolder.countryCodes.any { Log.isLoggable(it, Log.DEBUG) }
        
        // In a listed country, compared ignoring case, or in that debug mode, the decline button
        // is hidden and the same flag controls the back-key handling.
        val disablePrivacy = isTestMode || PrefUtils.currentCountry(context).let { country ->
            PrivacyDialogHolder.countryCodes.any { it.equals(country, ignoreCase = true) }
        }
        declineBtn.visibility = if (disablePrivacy) View.GONE else View.VISIBLE
        
        // 设置按钮点击事件
        agreeBtn.setOnClickListener(AgreeClickListener(this))
        declineBtn.setOnClickListener(DeclineClickListener(this))
        
        // 创建对话框
        val dialog = Dialog(this, R.style.MyDialog).apply {
            setCancelable(false)
            // Stored before showing so the check above sees this dialog; it cannot be cancelled by
            // touching outside, so it is left only through the buttons or the key listener.
            PrivacyDialogHolder.dialog = this
            setContentView(contentView)
            setOnKeyListener(BackKeyListener(disablePrivacy, this@MainActivity))
            setOnDismissListener(DismissListener(onFinish))
            window?.setDimAmount(0.5f)
        }
        
        dialog.show()
    }
    
    override fun onBackPressed() {
        lifecycleScope.launch {
            // Back never finishes the activity here: it always shows the exit exchange dialog, or
            // the redeem dialog when none loads.
            val dialog = ExchangeManager.loadDialog(this@MainActivity, AppExchangeStay, "app_exit")
            if (dialog == null) {
                RedeemDialogFragment().show(supportFragmentManager, "redeem")
            } else {
                dialog.show(supportFragmentManager, "appExchange")
            }
        }
    }
    
    /**
     * Returns the raw tab index from selectTab for MainCallbacks users.
     */
    override fun getCurrentTab(): Int = currentTab
}
