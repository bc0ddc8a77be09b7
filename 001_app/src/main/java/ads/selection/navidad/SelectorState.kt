package ads.selection.navidad

/**
 * The state of one ad selector of a network: how many selections it ran and the last finish.
 */
class SelectorState {
    var runs: Int = 0
    var lastFinish: ad.fill.FinishReason? = null
}
