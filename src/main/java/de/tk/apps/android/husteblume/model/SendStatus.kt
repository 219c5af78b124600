package de.tk.apps.android.husteblume.model

enum class SendStatus(val status: Int) {
    NOT_TO_BE_SENT(-1),  // Should not be sent to backend
    READY_OR_FAILED(0), // should be sent but was not handled yet or failed
    ACTIVE(1), // currently being handled for sending
    DONE(2);

    companion object {
        private val map = values().associateBy(SendStatus::status)
        /**
         * Unknown status integers return null instead of a default state.
         */
        fun fromStatus(status: Int) = map[status]
    }

}
