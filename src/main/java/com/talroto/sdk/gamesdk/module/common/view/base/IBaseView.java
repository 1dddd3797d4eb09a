/*
 * Generic contract for a view that accepts a presenter of type T.
 */
package com.talroto.sdk.gamesdk.module.common.view.base;

public interface IBaseView<T> {

    void setPresenter(T presenter);


}
