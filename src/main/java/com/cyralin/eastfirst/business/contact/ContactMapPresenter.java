package com.cyralin.eastfirst.business.contact;

import com.cyralin.eastfirst.common.domain.model.ContactInfo;
import com.cyralin.eastfirst.common.presentation.bonus.ContactContract;
import com.cyralin.eastfirst.utils.ContactLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * 读出通讯录：号码 -> 联系人名
 */
public class ContactMapPresenter implements ContactContract.Model {

    private ContactContract.Presenter presenter;

    public ContactMapPresenter(ContactContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void loadData() {
        presenter.showLoading();
        Map<String, String> map = new HashMap<>();
        for (ContactInfo contact : ContactLoader.getAllContactsWithPhones()) {
            for (String number : contact.getPhoneNumbers().split(",")) {
                map.put(number, contact.getPeopleName());
            }
        }
        presenter.hideLoading();
        presenter.showData(map);
    }
}
