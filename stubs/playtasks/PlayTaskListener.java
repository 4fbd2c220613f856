// Stand-in for Play Core's OnCompleteListener (the review API's): no registry here serves it.
package playtasks;

public interface PlayTaskListener<T> {
    void onComplete(PlayTask<T> task);
}
