package com.zenredor.utils;

import com.zenredor.AppTest;
import com.zenredor.activity.LoginActivity;
import com.zenredor.activity.pro.DashboardProActivity;
import com.zenredor.activity.user.DashboardUserActivity;
import com.zenredor.model.UserModel;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class UtilsTest extends AppTest {

    @Test
    public void checkEmailAcceptsOnlyAddresses() {
        assertTrue(Utils.checkEmail("mario.rossi@esempio.it"));
        assertFalse(Utils.checkEmail("mario.rossi"));
        assertFalse(Utils.checkEmail("mario@"));
        assertFalse(Utils.checkEmail("mario rossi@esempio.it"));
        assertFalse(Utils.checkEmail(""));
        assertFalse(Utils.checkEmail(null));
    }

    @Test
    public void whichDashboardByRole() {
        assertEquals(LoginActivity.class.getName(), Utils.whichDashboard(app).getComponent().getClassName());
        UserModel user = new UserModel();
        user.type = UserModel.USER_TYPE_USER;
        UserUtils.saveUser(app, user);
        assertEquals(DashboardUserActivity.class.getName(), Utils.whichDashboard(app).getComponent().getClassName());
        user.type = UserModel.USER_TYPE_PRO;
        UserUtils.saveUser(app, user);
        assertEquals(DashboardProActivity.class.getName(), Utils.whichDashboard(app).getComponent().getClassName());
    }
}
