/*
 * Shows a pager of file-list pages behind an all-files-access gate, and adds a batch-selection
 * mode on top of it. On setup it either builds the pages at once, or shows the permission view and
 * builds them later, when a local broadcast arrives or when the allow button's callback runs.
 * Every selection action (select all, share, delete) goes to whichever child page is current,
 * found by its "f<position>" tag and cast to FileListHost. setSelectMode swaps the title bars,
 * locks the tabs and swiping, and hides the main navigation. The back callback leaves select mode
 * before it offers the exit dialog.
 */
package com.pelveno.pdfreader.ui.bookmarks

import android.content.Intent
import android.content.IntentFilter
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.fragment.NavHostFragment
import com.pelveno.pdfreader.R
import com.pelveno.pdfreader.adapter.PdfPageAdapter
import com.pelveno.pdfreader.databinding.FragmentBookmarksBinding
import com.pelveno.pdfreader.db.FileMetadataRepository
import com.pelveno.pdfreader.manager.AdManager2
import com.pelveno.pdfreader.ui.base.BaseFragment
import com.pelveno.pdfreader.ui.main.MainActivity
import com.pelveno.pdfreader.ui.search.SearchActivity
import com.pelveno.pdfreader.utils.setupTabLayout
import com.pelveno.pdfreader.utils.setThrottledClickListener
import com.pelveno.pdfreader.utils.startActivityFromFragment
import com.pelveno.pdfreader.utils.AdItemUtils
import com.pelveno.pdfreader.utils.EventLogger
import analytics.keys.AdConfig
import com.pelveno.pdfreader.common.BottomToolType as AppDefaults
import callback.FileListHost
import contract.HomeContract
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Every constructor argument has a default and the class is open. A subclass can change the page
 * type, the broadcast action it waits for, the permission title and the navigation destination
 * that back handling treats as its own.
 */
open class BookmarksFragment(
    private val pageType: Int = AppDefaults.pageType(),
    private val initAction: String = "action.init.bookmarks",
    private val tabTitle: Int = R.string.main_bottom_bookmarks,
    private val destinationId: Int = R.id.navigation_bookmarks,
) : BaseFragment<FragmentBookmarksBinding, BookmarksViewModel>(BookmarksViewModel::class.java), HomeContract {

    /**
     * Only setupPages assigns this, so reading it before the pages are built throws
     * UninitializedPropertyAccessException.
     */
    lateinit var pages: List<Fragment>

    /**
     * setupPages sets this to true. Only the broadcast receiver checks it, so a repeated init
     * broadcast does not rebuild the pager.
     */
    private var pagesLoaded = false

    /**
     * Flipped by the title-bar icon, overwritten by the current page's select-all callback, and
     * reset to false when select mode ends.
     */
    private var allSelected = false

    /**
     * setupView registers this receiver only when access is missing, and onDestroyView unregisters
     * it.
     */
    private val receiver = object : android.content.BroadcastReceiver() {
        override fun onReceive(context: android.content.Context?, intent: Intent?) {
            when (intent?.action) {
                initAction -> {
                    // 已经刷新过，就不用重复请求
                    lifecycleScope.launch {
                        if (!pagesLoaded) {
                            // Posting defers the rebuild to the root view's message queue. The
                            // activity check then skips it if the fragment has been detached by
                            // the time the post runs.
                            binding.root.post {
                                if (activity != null){
                                    setupPages()
                                }
                            }
                        }
                    }

                }
            }
        }
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentBookmarksBinding {
        return FragmentBookmarksBinding.inflate(inflater,  container, false)
    }

    /**
     * Each call creates a new fragment list and a new adapter. Calling it twice replaces the pager
     * contents rather than adding to them.
     */
    private fun setupPages() {
        binding.notPermissionView.root.visibility = View.GONE
        pagesLoaded = true

        pages = AdItemUtils.createFragments(pageType)

        // The adapter uses childFragmentManager, which is the same manager that
        // currentFileListHost searches by tag for the current page.
        binding.homeViewPager.adapter = PdfPageAdapter(pages, childFragmentManager, lifecycle)

        val tabNames = pageType

        setupTabLayout(tabNames,binding.tabLayout,binding.homeViewPager,binding.homePageParent)
    }

    /**
     * For example, setSelectMode(false) shows the default title, restores the bottom navigation,
     * tab clicks and swiping, hides the selection buttons, ends batch mode on the current page and
     * resets the select-all icon.
     */
    override fun setSelectMode(isShow: Boolean) {
        binding.defaultTitleViewParent.visibility = if (!isShow) View.VISIBLE else View.GONE
        binding.selectTitleView.root.visibility = if (isShow) View.VISIBLE else View.GONE
        // 控制底部导航栏的显示与隐藏


        setMainTabsVisible(!isShow)
        // 设置 tabLayout 的 tab 不能点击
        for (i in 0 until binding.tabLayout.tabCount){

            // Disabling tabs and swiping keeps the current page, and so the selection host, fixed
            // while files are being selected.
            val tabView = binding.tabLayout.getTabAt(i)?.view
            // isShow 的时候就变不能点击，否则可以点击
            tabView?.isClickable = !isShow
        }
        // 修改 ViewPager 为不能滑动
        binding.homeViewPager.isUserInputEnabled = !isShow

        // Only the page that is current at this moment is switched into or out of batch mode.
        binding.selectBottomBtnParent.visibility = if (isShow) View.VISIBLE else View.GONE

        //批量选中
        currentFileListHost()?.setBatchSelectMode(isShow)

        if(!isShow){
            allSelected = false
            binding.selectTitleView.rightIconView.setImageResource(R.drawable.item_unselect)
        }

        // The listener is registered on every call, including when leaving select mode, so the
        // icon follows the state that the page reports.
        currentFileListHost()?.setOnSelectAllListener{
            "selectAllBack111111111111111 $it"
            allSelected = it
            if(allSelected){
                binding.selectTitleView.rightIconView.setImageResource(R.drawable.icon_select)
            }else{
                binding.selectTitleView.rightIconView.setImageResource(R.drawable.item_unselect)
            }
        }



    }


    override fun initListener() {
        super.initListener()
        // The activity is checked again inside the callback because the callback may run after the
        // fragment has been detached. This path does not check pagesLoaded.
        binding.notPermissionView.allowBtnView.setThrottledClickListener {
            if (activity != null){

                AdManager2.initExampleFiles {
                    binding.notPermissionView.root.visibility = View.GONE

                    //  这里就可以直接展示首页UI
                    if (activity != null){
                        setupPages()
                    }

                }
            }

        }

    }
    
    override fun bindClickListeners() {

        binding.sortView.setOnClickListener {
            EventLogger.logEvent(AdConfig.sortEvent())
            activity?.let {
                // The chosen sort id is saved on the IO dispatcher in the fragment's
                // lifecycleScope, so the save is cancelled if the fragment is destroyed.
                AdItemUtils.launchIoTask(it){ sortId ->
                    lifecycleScope.launch(Dispatchers.IO) {
                        FileMetadataRepository.selectSortType(sortId)
                    }
                }

            }
        }
        binding.selectView.setOnClickListener {
            EventLogger.logEvent(AdConfig.selectEvent())

            // 文件选择mode
            binding.defaultTitleViewParent.visibility = View.GONE
            binding.selectTitleView.root.visibility = View.VISIBLE
            // Only this entry path makes the select-all icon visible; setSelectMode never changes
            // its visibility.
            binding.selectTitleView.rightIconView.visibility = View.VISIBLE

            setSelectMode(true)

        }
        binding.searchView.setOnClickListener {
            EventLogger.logEvent(AdConfig.searchEvent())

            // 跳转到搜索页面
            startActivityFromFragment(SearchActivity::class.java)
        }
        // 文件选择   全选  全不选 按钮
        binding.selectTitleView.rightIconView.setOnClickListener {

            // 当前fragment正在loading。所以就不能点击全选
            val isLoading =  currentFileListHost()?.isLoading()
            // When no host is found, isLoading is null, not true, so the icon still toggles and
            // the selectAll call below does nothing.
            if (isLoading == true)return@setOnClickListener
            allSelected = !allSelected
            if(allSelected){
                binding.selectTitleView.rightIconView.setImageResource(R.drawable.icon_select)
            }else{
                binding.selectTitleView.rightIconView.setImageResource(R.drawable.item_unselect)
            }
            currentFileListHost()?.selectAll(allSelected)
        }

        binding.selectTitleView.titleLeftView.setOnClickListener {
            // 结束批量选择
            setSelectMode(false)
        }

        binding.selectShareView.setOnClickListener {
            // selectFiles is null when no host is found, and it is passed on unchanged.
            val selectFiles = currentFileListHost()?.selectedFiles()
            AdItemUtils.printSelectedFiles(activity, selectFiles)
        }

        binding.selectDeleteView.setOnClickListener {

            val selected = currentFileListHost()?.selectedFiles()

            AdItemUtils.deleteSelectedFiles(activity, selected)
        }
    }

    override fun setupView() {
        super.setupView()

        // Either the receiver is registered or the pages are built now. Listeners and the back
        // callback are set up in both cases.
        if (!AdManager2.hasAllFilesAccess(context)) {
            binding.notPermissionView.root.visibility = View.VISIBLE
            binding.notPermissionView.permissionTitle.setText(getText(tabTitle))
            LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(receiver, IntentFilter(initAction))
        } else {
            setupPages()
        }
        bindClickListeners()


        // Tying the callback to this fragment's lifecycle means it intercepts back only while the
        // fragment is at least started.
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {

                val nav = NavHostFragment.findNavController(this@BookmarksFragment)

                val currentDestination =  nav.currentDestination
                if (currentDestination != null) {

                    // Back leaves select mode only on this fragment's own destination while the
                    // select title bar is visible. Every other case shows the exit dialog, and the
                    // activity finishes only if the dialog reports true.
                    if (currentDestination.id == destinationId){
                        if (binding.selectTitleView.root.visibility == View.VISIBLE) {
                            setSelectMode(false)
                        }else{
                            AdItemUtils.showExitDialog(activity){
                                if (it) activity?.finish()
                            }
                        }
                    }else{
                        AdItemUtils.showExitDialog(activity){
                            if (it) activity?.finish()
                        }
                    }
                } else {
                    AdItemUtils.showExitDialog(activity){
                        if (it) activity?.finish()
                    }
                }


            }
        })

    }

    override fun onDestroyView() {
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(receiver)
        super.onDestroyView()
    }

    override fun currentFileListHost(): FileListHost? {
        // The tag is "f" followed by the current position, so position 1 looks up "f1". The result
        // is null if no fragment has that tag or if it does not implement FileListHost.
        val f = childFragmentManager.findFragmentByTag("f${binding.homeViewPager.currentItem}")
        Log.i("xx","Fragment getOnDocumentMenuListener fragment = $f")
        return f as? FileListHost
    }

    override fun setMainTabsVisible(isVisible: Boolean) {
        // This is a hard cast, so the fragment must be hosted by MainActivity; any other host
        // throws ClassCastException.
        activity?.let {
            (it as MainActivity).setNavigationVisible(isVisible)
        }
    }

}
