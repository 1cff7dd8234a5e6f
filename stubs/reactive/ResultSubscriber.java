// Stand-in for a renamed reactive helper's ResultSubscriber: an RxJava 1 subscriber that subclasses fill in.
package reactive;

public abstract class ResultSubscriber<T> extends rx.Subscriber<T> {
}
