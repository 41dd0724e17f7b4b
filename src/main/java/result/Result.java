package result;

/**
 * The result that {@link app.callback.ResultCallback} hands on.
 */
public class Result {
}
