// Stand-in for a renamed reactive helper's ResultSubscriber: an RxJava 1 subscriber (h.i_2) that subclasses fill in.
package reactive;

public abstract class ResultSubscriber<T> extends h.i_2<T> {
}
