/*
 * Click handler bound to one image cell: it records that image as the enroll request's SelectImage
 * and moves the host activity to the secure-auth step with the enroll bundle.
 */
package com.zenrador.fismobile.view;

import android.os.Bundle;
import android.view.View;

import com.zenrador.data.communication.FakeUserSelectImage;

class ImageClickListener implements View.OnClickListener {
    final PictureSelectionFragment owner;
    final FakeUserSelectImage image;

    ImageClickListener(PictureSelectionFragment fragment, FakeUserSelectImage image) {
        this.owner = fragment;
        this.image = image;
    }

    @Override
    public void onClick(View view) {
        owner.enrollRequest.SelectImage = image;
        Bundle bundle = owner.createEnrollInfoBundle();
        owner.getBaseActivity().showSecureAuth(bundle);
    }
}
