package com.cyralin.eastfirst.common.presentation.bonus2;

import com.cyralin.eastfirst.business.contact.ContactMapPresenter;
import com.cyralin.eastfirst.common.presentation.bonus.ContactContract;

import java.util.Map;

public class ViewPresenter implements ContactContract.Presenter{
    private ContactContract.View view;
    private ContactContract.Model model;

    public ViewPresenter(ContactContract.View view) {
        this.view = view;
        model = new ContactMapPresenter(this);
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
