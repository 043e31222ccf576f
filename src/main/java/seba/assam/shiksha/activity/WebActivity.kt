/*
 * Sets the inherited strUrl in init, which runs after WebActivityPre's constructor and so
 * overrides any value set there.
 */
package seba.assam.shiksha.activity

/**
 * Current results: the previous-results screen pointed at the current results page.
 */
class WebActivity : WebActivityPre() {
    init {
        strUrl = "https://www.board-portal.example/assam/seba-app-results/seba-current-results.htm"
    }
}
