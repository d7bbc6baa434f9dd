/*
 * Runs the background tab of a theme designer, with a grid that mixes gallery and camera actions,
 * downloadable backgrounds, the current theme's background and AI-generated items. A click marks
 * rows in the adapter as loading and asks the activity-scoped BackgroundViewModel to download,
 * save or generate. Results come back through LiveData observers. Each observer clears the
 * selection and loading flags across the list, marks the winning row and passes a DiyBgSelectItem
 * to resourceChangedListener.onBgChanged. The view model's pendingAi and pendingItem carry state
 * from an AI click to the image picked later. backgroundAdapter is lateinit and set in initViews,
 * so any callback that reads it before initViews has run throws.
 */
package app.diy.background

import app.torrazo.track.PermissionLists
import app.torrazo.track.TrackManager
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.core.net.toUri
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.diy.theme.DiyAiHelper
import com.ikeyboard.theme.pink.love.R
import com.zalrara.kikaguide.moduleBussiness.Lock
import com.quaberia.diy.theme.ai.AiChooseStyleActivity
import com.quaberia.diy.theme.ai.data.DiyBgAiItem
import com.quaberia.diy.theme.res.bg.model.BackgroundActionItem
import com.quaberia.diy.theme.res.bg.model.BackgroundCurrentThemeItem
import com.quaberia.diy.theme.res.bg.model.DiyBackgroundItem
import com.quaberia.diy.theme.res.bg.model.DiyBgSelectItem
import com.bralerix.data.ai.data.AiPicToPicFeatureItem
import app.diy.ai.model.AiGroupItem
import ai.unlock.AiUploadDialogFragment
import gs.PermissionUtils
import hk.EventTracker
import hk.TrackUtils
import kotlin.math.abs
import store.CustomThemeStore
import app.diy.theme2.DiyResourceFragment
import oc.ImagePickerHelper
import factory.AppViewModelFactory

class BackgroundFragment : DiyResourceFragment() {

    /**
     * Created in observeViewModel and cleared of its listener in onDestroy; openGallery and
     * openCamera do nothing while this is null.
     */
    private var imagePicker: ImagePickerHelper? = null
    private lateinit var backgroundAdapter: BackgroundAdapter

    /**
     * Scoped to the hosting activity, so the state lives as long as the activity and is shared
     * with any other fragment that asks for the same view model there.
     */
    internal val viewModel: BackgroundViewModel by activityViewModels { AppViewModelFactory.create(this) }
    /**
     * Filled only by onRestoreState; while both values are non-empty, every list emission
     * re-applies the saved local image through setLocalImage.
     */
    private var lastSelectUrl = ""
    private var lastSelectLocalPath = ""

    override fun isAiEnabled() = false

    override fun initViews() {

        // Reads the key that newInstance writes; stays null when the fragment was built without
        // arguments or with a null theme.
        viewModel.currentTheme = arguments?.getParcelable("current_theme")
        backgroundAdapter = BackgroundAdapter(requireActivity())
        // The labeled lambda lets return@onItemClick end only the current click, not initViews.
        backgroundAdapter.onItemClickListener = onItemClick@{ item ->
            when (item) {
                is BackgroundActionItem -> {
                    // Type 0 opens the gallery and 1 opens the camera; any other type does
                    // nothing.
                    when (item.type) {
                        0 -> {
                            // Clearing pendingAi makes onImagePicked treat the coming image as a
                            // plain custom background rather than input for AI styling.
                            viewModel.pendingAi = false
                            viewModel.pendingItem = null
                            openGallery()
                            EventTracker.track(1, "diy_theme_page", "photo_click", TrackUtils.toParams(TrackManager.createSpec()))
                        }

                        1 -> {
                            viewModel.pendingAi = false
                            viewModel.pendingItem = null
                            openCamera()
                            EventTracker.track(1, "diy_theme_page", "camera_click", TrackUtils.toParams(TrackManager.createSpec()))
                        }
                    }
                }

                is DiyBackgroundItem -> {

                    // Clicks are dropped, tracking included, while the view model reports busy.
                    if (viewModel.busy) return@onItemClick
                    TrackManager.trackItemClick(0, item.groupTitle, item.title)

                    val selectUrl = item.imageLocalUri
                    // A row that is already selected and has a local file is only previewed again;
                    // no new download starts.
                    if (item.hasSelect && selectUrl.isNotEmpty()) {

                        // 预览选择
                        val selectItem = DiyBgSelectItem(
                            selectUrl.toUri(), item.diyContent.resourceURL ?: "", item.lock, true
                        )
                        resourceChangedListener?.onBgChanged(selectItem)
                    } else {

                        // download
                        val lastSelectIdx = arrayListOf<Int>()
                        val selectIdx = arrayListOf<Int>()
                        backgroundAdapter.items.forEachIndexed { itemIndex, wrapItem ->
                            if (wrapItem is DiyBackgroundItem) {
                                if (wrapItem.hasLoading) {
                                    lastSelectIdx.add(itemIndex)
                                    wrapItem.hasSelect = false
                                    wrapItem.hasLoading = false
                                }
                                if (wrapItem.key == item.key) {
                                    selectIdx.add(itemIndex)
                                    wrapItem.hasSelect = false
                                    wrapItem.hasLoading = true
                                }
                            }
                        }
                        lastSelectIdx.forEach {
                            if (it >= 0) backgroundAdapter.notifyItemChanged(it)
                        }
                        selectIdx.forEach {
                            if (it >= 0) backgroundAdapter.notifyItemChanged(it)
                        }
                        // The download result arrives later through downloadLiveData, which
                        // finishes the selection.
                        viewModel.selectBackground(item, true)
                    }
                }

                is BackgroundCurrentThemeItem -> {

                    // Unlike the DiyBackgroundItem branch, busy only skips the selection here; the
                    // click is still tracked after this block.
                    if (!viewModel.busy) {

                        val selectUrl = item.uri
                        // A selected current-theme row with a known uri is previewed directly and
                        // flagged as currentTheme so the receiver can tell it apart from
                        // downloaded backgrounds.
                        if (item.hasSelect && selectUrl != null) {

                            // 预览 当前皮肤
                            val selectItem = DiyBgSelectItem(
                                selectUrl, "", Lock.DEFAULT, true
                            ).apply {
                                currentTheme = true
                            }
                            resourceChangedListener?.onBgChanged(selectItem)
                        } else {

                            // download
                            val lastSelectIdx = arrayListOf<Int>()
                            val selectIdx = arrayListOf<Int>()
                            backgroundAdapter.items.forEachIndexed { itemIndex, wrapItem ->
                                if (wrapItem is DiyBackgroundItem) {
                                    if (wrapItem.hasLoading) {
                                        lastSelectIdx.add(itemIndex)
                                        wrapItem.hasSelect = false
                                        wrapItem.hasLoading = false
                                    }
                                    if (wrapItem.key == item.key) {
                                        selectIdx.add(itemIndex)
                                        wrapItem.hasSelect = false
                                        wrapItem.hasLoading = true
                                    }
                                }
                            }
                            lastSelectIdx.forEach {
                                if (it >= 0) backgroundAdapter.notifyItemChanged(it)
                            }
                            selectIdx.forEach {
                                if (it >= 0) backgroundAdapter.notifyItemChanged(it)
                            }

                            viewModel.selectCurrentTheme(item, true)
                        }
                    }
                    TrackManager.trackItemClick(0, item.groupTitle, item.title)
                }
            }
        }

        // 绑定 AI 监听器
        backgroundAdapter.aiListener = object : BgAiListener {
            override fun onAiFeatureClick(childItem: AiPicToPicFeatureItem) {
                val status = DiyAiHelper.itemState.value
                EventTracker.track(1, "ai_enter", "style_click", TrackUtils.toParams(TrackManager.createSpec().apply {
                    putExtra("status", TrackManager.statusOf(status))
                    putExtra("name", childItem.featureDesc)
                }))
                // Status 1, status 3, or status 2 while not selected resets the listener and
                // stops. A null status or any other case goes on, so status 2 with isSelected true
                // reaches the upload dialog.
                if (status != null &&
                    (status.status == 1
                            || status.status == 3
                            || (status.status == 2 && !status.isSelected))
                ) {
                    resourceChangedListener?.onReset()
                    return
                }
                // Remembering the feature here lets onImagePicked send the image to
                // AiChooseStyleActivity with this feature attached.
                viewModel.pendingAi = true
                viewModel.pendingItem = childItem
                TrackManager.setAiFeature(childItem)
                showAiUploadDialog()
            }

            override fun onAddImageClick() {
                val status = DiyAiHelper.itemState.value
                EventTracker.track(1, "ai_enter", "go_click", TrackUtils.toParams(TrackManager.createSpec().apply {
                    putExtra("status", TrackManager.statusOf(status))
                }))
                if (status != null &&
                    (status.status == 1
                            || status.status == 3
                            || (status.status == 2 && !status.isSelected))
                ) {
                    resourceChangedListener?.onReset()
                    return
                }
                viewModel.pendingAi = true
                // With no pending feature, onImagePicked adds no "childItem" entry to the cache.
                viewModel.pendingItem = null
                TrackManager.setAiFeature(null)
                showAiUploadDialog()
            }

            override fun onAiBgClick(childItem: DiyBgAiItem) {
                // Only status 2 goes through onAiItemClicked, with its busy guard and preview
                // logic; every other status resets. Tracking happens in both cases.
                if (childItem.status == 2) {
                    onAiItemClicked(childItem)
                } else {
                    resourceChangedListener?.onReset()
                }
                EventTracker.track(1, "ai_category", "click", TrackUtils.toParams(TrackManager.createSpec().apply {
                    putExtra("status", TrackManager.statusOf(childItem))
                    putExtra("name", childItem.item?.featureDesc ?: "")
                }))
            }
        }

        // spanCount comes from the base fragment and is used both as the column count and as the
        // width of full-row items.
        val layoutManager = GridLayoutManager(requireActivity(), spanCount)
        layoutManager.spanSizeLookup = object :
            GridLayoutManager.SpanSizeLookup() {
            // View types 0, 3, 5 and 6 fill the whole row; every other type takes one column.
            override fun getSpanSize(position: Int): Int {
                val type = backgroundAdapter.getItemViewType(position)
                return if (type == 0
                    || type == 3
                    || type == 5
                    || type == 6
                ) {
                    spanCount
                } else {
                    1
                }
            }
        }

        binding.recyclerList.apply {
            val hPadding =
                resources.getDimensionPixelSize(R.dimen.diy_res_background_padding_horizontal)
            setPadding(
                hPadding, 0,
                hPadding,
                resources.getDimensionPixelSize(R.dimen.diy_res_content_padding_bottom)
            )
            setLayoutManager(layoutManager)
            // With no item animator, the many notifyItemChanged calls redraw rows without change
            // animations.
            itemAnimator = null
            adapter = backgroundAdapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // Each time scrolling settles, the listener is told to refresh.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        resourceChangedListener?.onRefresh()
                    }
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // Only a downward step larger than touchSlop within one callback dismisses.
                    // With touchSlop 8, dy 12 dismisses, while dy 5 or dy -20 does not.
                    val distance = touchSlop
                    val currentY = abs(dy)
                    if (currentY > distance) {
                        if (dy > 0) {
                            resourceChangedListener?.onDismiss()
                        }
                    }
                    val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                    val totalItemCount = layoutManager.itemCount
                    // Example: 6 attached children, last visible position 44 and 50 items give 50
                    // >= 50, so more history loads. This fires on every scroll callback near the
                    // end, so triggerLoadMoreHistory can receive repeated calls.
                    if (layoutManager.childCount + lastVisibleItemPosition >= totalItemCount) {
                        // Posting defers the load until after the current scroll callback returns.
                        binding.recyclerList.post { viewModel.triggerLoadMoreHistory() }
                    }
                }
            })
        }
    }

    override fun observeViewModel() {
        super.observeViewModel()

        // The picker is built here, so gallery and camera clicks before observeViewModel do
        // nothing.
        imagePicker = ImagePickerHelper(this)
        imagePicker?.listener = object : ImagePickerHelper.ResultListener {
            override fun onImagePicked(uri: Uri?) {
                // A null uri, such as a cancelled pick, is ignored and leaves pendingAi as it was.
                if (uri == null) return
                if (viewModel.pendingAi) {
                    // AI 流程：进入 AiChooseStyle 页面
                    viewModel.aiBgItem?.let { aiTheme ->
                        val pendingItem = viewModel.pendingItem
                        val intent = Intent(requireContext(), AiChooseStyleActivity::class.java)
                        intent.putExtra("download_url", uri.toString())
                        intent.putExtra("is_new", true)
                        CustomThemeStore.cache["item"] = aiTheme
                        if (pendingItem != null) {
                            CustomThemeStore.cache["childItem"] = pendingItem
                        }
                        startActivity(intent)
                    }
                } else {
                    // A picked photo becomes the background directly, marked with Lock.VIDEO and
                    // hasCustomBackground.
                    val selectItem = DiyBgSelectItem(uri, "", Lock.VIDEO, true).apply {
                        hasCustomBackground = true
                    }
                    resourceChangedListener?.onBgChanged(selectItem)

                    // Every list row is deselected so nothing in the grid looks chosen. AI group
                    // rows are always redrawn because their children are reset in place.
                    val selectIdx = ArrayList<Int>()
                    backgroundAdapter.items.forEachIndexed { idx, item ->
                        when (item) {
                            is DiyBackgroundItem -> {
                                if (item.hasSelect) {
                                    item.hasSelect = false
                                    item.hasLoading = false
                                    selectIdx.add(idx)
                                }
                            }

                            is BackgroundCurrentThemeItem -> {
                                if (item.hasSelect) {
                                    item.hasSelect = false
                                    item.hasLoading = false
                                    selectIdx.add(idx)
                                }
                            }

                            is AiGroupItem -> {
                                selectIdx.add(idx)
                                item.items.forEach { aiItem ->
                                    aiItem.isSelect = false
                                    aiItem.hasLoading = false
                                }
                            }
                        }
                    }
                    selectIdx.forEach {
                        if (it >= 0) backgroundAdapter.notifyItemChanged(it)
                    }

                    // 清空背景的打点信息
                    TrackManager.records["background"]?.apply {
                        category = ""
                        title = ""
                    }
                }
            }
        }

        viewModel.loadingLiveData.observe(viewLifecycleOwner) { visible ->
            binding.statusPage.setLoadingVisible(visible)
        }
        viewModel.errorLiveData.observe(viewLifecycleOwner) { visible ->
            binding.statusPage.setErrorVisible(visible)
        }
        // Each emission replaces the whole list and redraws everything.
        viewModel.listLiveData.observe(viewLifecycleOwner) { list ->
            backgroundAdapter.items.clear()
            backgroundAdapter.items.addAll(list)
            backgroundAdapter.notifyDataSetChanged()

            if (lastSelectUrl.isNotEmpty() && lastSelectLocalPath.isNotEmpty()) {
                // Posting runs the restore after the new items have been bound.
                binding.recyclerList.post { onRestoreSelectImage() }
            }
        }
        viewModel.downloadLiveData.observe(viewLifecycleOwner) { result ->
            val downloadUri = result.imgLocalUri
            val downloadUrl = result.downloadUrl
            // setLocalImage records the downloaded file against its url. The lock then comes from
            // the first DiyBackgroundItem still flagged hasSelect, or Lock.DEFAULT if there is
            // none.
            backgroundAdapter.setLocalImage(downloadUri?.toString() ?: "", downloadUrl)
            // The flatMap keeps only DiyBackgroundItem rows, the same as a type filter.
            val wrapItem = backgroundAdapter.items.flatMap {
                if (it is DiyBackgroundItem) arrayListOf(it) else arrayListOf()
            }.find {
                it.hasSelect
            }
            val selectItem = DiyBgSelectItem(
                downloadUri, downloadUrl, wrapItem?.lock ?: Lock.DEFAULT, result.hasShowPreview
            )
            resourceChangedListener?.onBgChanged(selectItem)
        }
        // 当前皮肤背景保存结果
        viewModel.currentSaveLiveData.observe(viewLifecycleOwner) { result ->
            if (result.item.uri == null) return@observe

            val selectIdx = ArrayList<Int>()
            val selectThemeIdx = ArrayList<Int>()
            val currentSaveKey = result.item.key
            backgroundAdapter.items.forEachIndexed { idx, item ->
                when (item) {
                    is DiyBackgroundItem -> {
                        if (item.hasSelect) {
                            item.hasSelect = false
                            selectIdx.add(idx)
                        }
                        item.hasLoading = false
                    }

                    is BackgroundCurrentThemeItem -> {
                        if (item.hasSelect) {
                            item.hasSelect = false
                            selectIdx.add(idx)
                        }
                        if (item.key == currentSaveKey) {
                            item.hasSelect = true
                            item.uri = result.item.uri
                            selectThemeIdx.add(idx)
                        }
                        item.hasLoading = false
                    }

                    is AiGroupItem -> {
                        // Empty AI groups are left alone and not redrawn.
                        if (item.items.isNotEmpty()) {
                            item.items.forEach { aiItem ->
                                aiItem.hasLoading = false
                                aiItem.isSelect = false
                            }
                            selectIdx.add(idx)
                        }
                    }
                }
            }
            selectIdx.forEach {
                if (it >= 0) backgroundAdapter.notifyItemChanged(it)
            }
            selectThemeIdx.forEach {
                if (it >= 0) backgroundAdapter.notifyItemChanged(it)
            }

            val selectItem =
                DiyBgSelectItem(result.item.uri, "", Lock.DEFAULT, result.hasShowPreview).apply {
                    currentTheme = true
                }
            resourceChangedListener?.onBgChanged(selectItem)
        }
        // 监听 AI 生成结果
        viewModel.aiResultLiveData.observe(viewLifecycleOwner) { result ->
            val uri = result.item.targetUri
            if (!uri.isNullOrEmpty()) {
                val selectIdx = ArrayList<Int>()
                val selectAiIdx = ArrayList<Int>()
                val currentSaveItem = result.item
                backgroundAdapter.items.forEachIndexed { idx, item ->
                    when (item) {
                        is DiyBackgroundItem -> {
                            if (item.hasSelect) {
                                item.hasSelect = false
                                selectIdx.add(idx)
                            }
                            item.hasLoading = false
                        }

                        is BackgroundCurrentThemeItem -> {
                            if (item.hasSelect) {
                                item.hasSelect = false
                                selectIdx.add(idx)
                            }
                            item.hasLoading = false
                        }

                        is AiGroupItem -> {
                            if (item.items.isNotEmpty()) {
                                item.items.forEach { aiItem ->
                                    aiItem.hasLoading = false
                                    aiItem.isSelect = false
                                    // The match uses DiyBgAiItem's equality, so the result must
                                    // equal the child instance or its value for it to light up.
                                    if (aiItem == currentSaveItem) {
                                        aiItem.isSelect = true
                                        aiItem.isSelected = true
                                    }
                                }
                                selectAiIdx.add(idx)
                            }
                        }
                    }
                }
                selectIdx.forEach {
                    if (it >= 0) backgroundAdapter.notifyItemChanged(it)
                }
                selectAiIdx.forEach {
                    if (it >= 0) backgroundAdapter.notifyItemChanged(it)
                }
                val selectItem = DiyBgSelectItem(
                    uri.toUri(), result.item.targetOnlineUrl ?: "", Lock.DEFAULT, result.hasShowPreview
                ).apply {
                    aiTheme = true
                }
                resourceChangedListener?.onBgChanged(selectItem)
            }
        }
        // Keeps the first AiGroupItem in step with DiyAiHelper.itemState. A matching child copies
        // the new status and is removed on status 4. A child that isn't found is appended unless
        // its status is 4.
        DiyAiHelper.itemState.observe(viewLifecycleOwner) { value ->
            value?.let {
                // 更新 data 最新 bgAiItem 状态
                val status = value.status
                val groupIdx = backgroundAdapter.items.indexOfFirst { it is AiGroupItem }
                val aiItem = DiyAiHelper.itemState.value
                if (aiItem != null && groupIdx >= 0) {
                    val group = backgroundAdapter.items[groupIdx] as AiGroupItem
                    val existingIndex = group.items.firstOrNull {
                        it == aiItem
                    }
                    if (existingIndex != null) {
                        existingIndex.status = status
                        if (status == 4) {
                            (group.items as MutableCollection<DiyBgAiItem>).remove(existingIndex)
                        }
                    } else {
                        if (aiItem.status != 4) {
                            (group.items as MutableCollection<DiyBgAiItem>).add(aiItem)
                        }
                    }
                    // The whole group row is redrawn, since its child list may have grown, shrunk
                    // or changed status.
                    backgroundAdapter.notifyItemChanged(groupIdx)
                }
            }
        }
        // The emitted value is ignored; any change in dialog visibility replays a click on the
        // current AI item, subject to onAiItemClicked's busy guard.
        DiyAiHelper.dialogVisibleState.observe(viewLifecycleOwner) { value ->
            DiyAiHelper.itemState.value?.let { onAiItemClicked(it) }
        }

        // Retry clears loadingState before reloading.
        setOnRetry {
            viewModel.loadingState.value = false
            viewModel.reload()
        }
        // The first load starts only after every observer above is registered.
        viewModel.reload()
    }

    /**
     * The selection is read from itemsLiveData, not the adapter list. Nothing is written when no
     * DiyBackgroundItem is selected, and a null resource URL is saved as "".
     */
    override fun onSaveState(outState: Bundle) {
        val selectTargetItem = viewModel.itemsLiveData.value?.find {
            it is DiyBackgroundItem && it.hasSelect
        } as? DiyBackgroundItem
        selectTargetItem ?: return
        val key = selectTargetItem.diyContent.resourceURL
        val path = selectTargetItem.imageLocalUri
        outState.putString("last_select_url", key ?: "")
        outState.putString("last_select_local_path", path)
    }

    /**
     * A null bundle or missing keys leave both fields empty, which turns off the restore in the
     * list observer.
     */
    override fun onRestoreState(data: Bundle?) {
        lastSelectUrl = data?.getString("last_select_url", "") ?: ""
        lastSelectLocalPath = data?.getString("last_select_local_path", "") ?: ""
    }

    private fun onRestoreSelectImage() {
        backgroundAdapter.setLocalImage(lastSelectLocalPath, lastSelectUrl)
    }

    /**
     * pending is set before any launch so the picker helper knows a result is awaited.
     */
    internal fun openGallery() {
        val picker = imagePicker
        if (picker != null) {
            picker.pending = true
            // SDK 33 及以上直接打开图片选择
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                picker.pickImageLauncher.launch("image/*")
            } else {
                val activity = picker.compatFragment.requireActivity()
                val permissions = PermissionLists.readStoragePermissions
                // When allGranted returns true the picker opens at once; otherwise the storage permission
                // launcher runs first.
                if (PermissionUtils.allGranted(activity, permissions)) {
                    picker.pickImageLauncher.launch("image/*")
                } else {
                    picker.storagePermissionLauncher.launch(permissions)
                }
            }
        }
    }

    /**
     * Unlike the gallery, the camera permissions are checked on every API level.
     */
    internal fun openCamera() {
        val picker = imagePicker
        if (picker != null) {
            picker.pending = true
            val activity = picker.compatFragment.requireActivity()
            val permissions = PermissionLists.cameraPermissions
            // When allGranted returns true the camera opens at once; otherwise the camera permission
            // launcher runs first.
            if (PermissionUtils.allGranted(activity, permissions)) {
                picker.launchCamera()
            } else {
                picker.cameraPermissionLauncher.launch(permissions)
            }
        }
    }

    /** 显示 AI 上传图片弹窗 */
    private fun showAiUploadDialog() {
        // ActionListener wraps this fragment and receives the dialog's actions; the dialog is
        // shown on the parent fragment manager under the tag "aiUpload".
        AiUploadDialogFragment()
            .apply { listener = ActionListener(this@BackgroundFragment) }
            .show(parentFragmentManager, "aiUpload")
    }

    override fun onDestroy() {
        // Clearing the listener stops picker results that arrive after destruction from reaching
        // this fragment.
        imagePicker?.listener = null
        super.onDestroy()
    }

    /**
     * AI 项点击处理:
     * - 已选中且已有生成图 → 显示预览
     * - 其他 → 标记加载中并触发生成
     */
    private fun onAiItemClicked(item: DiyBgAiItem) {
        // A selected item with a generated image is only previewed. Otherwise every AI group is
        // reset, the clicked child is marked loading and generation starts, and the outcome
        // arrives through aiResultLiveData.
        if (viewModel.busy) return
        TrackManager.trackItemClick(0, item.category, item.title)
        if (item.isSelect && !item.targetUri.isNullOrEmpty()) {
            // 已选中，显示预览
            val selectItem = DiyBgSelectItem(
                item.targetUri?.toUri(),
                item.targetOnlineUrl ?: "", Lock.DEFAULT, true
            ).apply {
                aiTheme = true
            }
            resourceChangedListener?.onBgChanged(selectItem)
            return
        }

        // 默认状态，触发生成
        val lastSelectIdx = arrayListOf<Int>()
        backgroundAdapter.items.forEachIndexed { itemIndex, wrapItem ->
            when (wrapItem) {
                is AiGroupItem -> {
                    lastSelectIdx.add(itemIndex)
                    wrapItem.items.forEach {
                        it.hasLoading = false
                        it.isSelect = false
                        // isSelect stays false while loading; the aiResultLiveData observer sets
                        // it once the result arrives.
                        if (it == item) {
                            it.hasLoading = true
                            it.isSelect = false
                        }
                    }
                }
            }
        }
        lastSelectIdx.forEach {
            if (it >= 0) backgroundAdapter.notifyItemChanged(it)
        }
        viewModel.selectAiBg(item)
    }

    companion object {
        /**
         * Stores the theme under the key initViews reads; a null theme is allowed and leaves
         * viewModel.currentTheme null.
         */
        fun newInstance(currentTheme: BackgroundCurrentThemeItem?) = BackgroundFragment().apply {
            arguments = Bundle().apply { putParcelable("current_theme", currentTheme) }
        }
    }
}
