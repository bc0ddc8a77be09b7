package navigation

object NavigationLog {
    /**
     * One shared logger, so navigation log lines group under "Navigation".
     */
    val LOG: s.b.e = s.b.f_2.a("Navigation")
}
