package callbacks;

import retrofit2.Callback;

/**
 * A request callback that handles both the answer and the failure itself.
 */
public abstract class BaseCallback<T> implements Callback<T> {
}
