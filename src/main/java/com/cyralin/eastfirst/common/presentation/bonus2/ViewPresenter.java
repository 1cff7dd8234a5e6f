/*
 * Connects a ContactContract view to a ContactMapPresenter model: loadData goes to the model, and
 * the model's showData and loading calls are passed back to the view.
 */
package com.cyralin.eastfirst.common.presentation.bonus2;

import com.cyralin.eastfirst.business.contact.ContactMapPresenter;
import com.cyralin.eastfirst.common.presentation.bonus.ContactContract;

import java.util.Map;

public class ViewPresenter implements ContactContract.Presenter{
    private ContactContract.View view;
    private ContactContract.Model model;

    public ViewPresenter(ContactContract.View view) {
        this.view = view;
        // The model gets this presenter so that it can call back into it.
        model = new ContactMapPresenter(this);
    }

    // 显示识别结果的页面只接收读到的通讯录
    public ViewPresenter(final ContactContract.ContactsView contactsView) {
        // Wraps contactsView in a View whose showData passes the map to onContactsRead.
        this(new ContactContract.View() {
            @Override
            public void showData(Map<String, String> data) {
                contactsView.onContactsRead(data);
            }
        });
    }

    @Override
    public void loadData() {
        model.loadData();
    }

    @Override
    public void showData(Map<String,String> d) {
        view.showData(d);
    }

    @Override
    public void showLoading() {
        view.showLoading();
    }

    @Override
    public void hideLoading() {
        view.hideLoading();
    }
}
