package de.tk.apps.android.husteblume.database.model

import io.realm.RealmObject

/**
 * Model for persisting video information.
 */
open class VideoDB() : RealmObject() {
    /**
     * No primary key is declared, so several rows may share one id.
     */
    public var id: Int = 0

    public var size: Int = 0

    public var title: String = "" // defaults to ""

    public var created: String = "" // defaults to ""

    public var videoUrl: String = "" // defaults to ""

    public var thumbnailUrl: String = "" // defaults to ""
}
