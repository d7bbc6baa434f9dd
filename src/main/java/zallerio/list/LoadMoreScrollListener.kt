/*
 * Asks the fragment's view model for the next page while the end of the list is near, posting the
 * request to the list so it runs after the current scroll callback.
 */
package zallerio.list

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class LoadMoreScrollListener(
    private val layoutManager: LinearLayoutManager,
    private val fragment: ZalleRioListFragment
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val totalItemCount = layoutManager.itemCount
        val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
        // Request the next page once the end of the list comes into view
        if (totalItemCount <= lastVisibleItem + layoutManager.childCount) {
            fragment.binding.recyclerView.post {
                fragment.viewModel.loadData()
            }
        }
    }

}
