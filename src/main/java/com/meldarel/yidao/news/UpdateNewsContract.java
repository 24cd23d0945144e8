/*
 * Callback a view receives when a news upload has been accepted.
 */
package com.meldarel.yidao.news;

public interface UpdateNewsContract {

    interface IView{
        void uploadSuccess();
    }
}
