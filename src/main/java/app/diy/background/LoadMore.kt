/*
 * Fetches the next page of background items and appends it to the list LiveData, dropping the
 * loading row and a repeated leading title, then clears isLoadingMore.
 */
package app.diy.background

import com.quaberia.diy.theme.res.bg.model.BackgroundTitle
import com.bralerix.data.model.Item
import com.bralerix.data.model.LoadingItem

internal suspend fun BackgroundViewModel.loadMore() {

        val resultList: List<Item> = getBackgroundList()
        // 1. 读值用 .value
        var currentList = listLiveData.value
        // A null or empty current list is simply replaced by the page.
        if (!currentList.isNullOrEmpty()) {
            // 2. 去掉 loading 项
            val mergedList = (currentList - LoadingItem).toMutableList()
            // 3. 追加 resultList
            // 逻辑：如果结果以 Title 开头，但 Title 和 当前列表最后一个 Title 相同，则去掉重复的 Item
            if (resultList.isNotEmpty()) {
                // minus removes only the first LoadingItem, so an empty list here means it held
                // just that row.
                if (mergedList.isEmpty()) {
                    mergedList.addAll(resultList)
                } else {
                    try {
                        // 最后一条 TitleId, 有多个就取后面的
                        val lastTitleItem = mergedList.findLast { it is BackgroundTitle } as? BackgroundTitle
                        if (lastTitleItem != null && lastTitleItem.key.isNotEmpty()) {
                            val resultTitleItem = resultList.first() as? BackgroundTitle
                            // A page starting with the same title key as the last title shown
                            // skips that title, e.g. last key A and page [Title A, x, y] appends
                            // only x and y.
                            if (lastTitleItem.key == resultTitleItem?.key) {
                                mergedList.addAll(resultList.subList(1, resultList.size))
                            } else {
                                mergedList.addAll(resultList)
                            }
                        } else {
                            mergedList.addAll(resultList)
                        }
                    } catch (e: Exception) {
                        // Any failure while comparing titles falls back to appending the whole
                        // page.
                        mergedList.addAll(resultList)
                    }
                }
            }
            currentList = mergedList
        } else {
            // 4. 当前列表为空, 直接使用 resultList
            currentList = resultList
        }
        // 5. 更新列表
        listLiveData.value = currentList
        isLoadingMore = false
}
