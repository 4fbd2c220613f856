// Stand-in for Play Core's task type (the review API's Task): no registry here serves it. Complete when made.
package playtasks;

public class PlayTask<T> {
    private final T result;

    public PlayTask(T result) {
        this.result = result;
    }

    public boolean isSuccessful() {
        return true;
    }

    public T getResult() {
        return result;
    }

    public PlayTask<T> addOnCompleteListener(PlayTaskListener<T> listener) {
        listener.onComplete(this);
        return this;
    }
}
