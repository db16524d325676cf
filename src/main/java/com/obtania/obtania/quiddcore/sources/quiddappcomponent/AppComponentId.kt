/*
 * Keys used to look up app components on activities and fragments, such as ActiveBoost.
 */
package com.obtania.obtania.quiddcore.sources.quiddappcomponent

enum class AppComponentId {
    CoinBalance,
    Fullscreen,
    PageButtons,
    QBoard,
    TabView,
    Toolbar,
    PatternRecognizer,
    ActiveBoost,
}
