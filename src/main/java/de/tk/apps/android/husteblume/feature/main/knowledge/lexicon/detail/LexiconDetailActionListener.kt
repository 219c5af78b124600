package de.tk.apps.android.husteblume.feature.main.knowledge.lexicon.detail

interface LexiconDetailActionListener {
    /**
     * Receives the drawable id currently shown in the pager plus the header name.
     */
    fun onGoToLexiconDetailImage(
            allergenImageId: Int,
            allergenName: String
    )

    /**
     * May be called in fragment's onResume to make sure bnv is shown in every case.
     */
    fun showBottomNavigationBar()
}
