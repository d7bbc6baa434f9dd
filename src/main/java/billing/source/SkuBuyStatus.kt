/*
 * States of one SKU purchase attempt: not begun, started, or failed.
 */
package billing.source

enum class SkuBuyStatus {
    SKU_BUY_INITIAL,
    SKU_BUY_START,
    SKU_BUY_FAIL,
}
