package app.data;

/**
 * The result of a survey request, as handed to app.ui.Listener.onResult.
 */
public class Response {
}
