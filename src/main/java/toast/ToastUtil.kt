package toast

import android.content.Context
import android.widget.Toast

object ToastUtil {
    /** Given by the application class when the app starts. */
    lateinit var context: Context

    fun show(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}
