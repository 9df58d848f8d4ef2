// Stand-in for the MobSDK's OperationCallback: the answer to a MobSDK call.
package com.mob;

public interface OperationCallback<T> {
    void onComplete(T data);

    void onFailure(Throwable t);
}
