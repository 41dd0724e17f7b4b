/*
 * Declares a single-method callback interface for receiving a non-null Result.
 */
package app.callback;

import org.jetbrains.annotations.NotNull;
import result.Result;

public interface ResultCallback {
    void onResult(@NotNull Result result);
}
