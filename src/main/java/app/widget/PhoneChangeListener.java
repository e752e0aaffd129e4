package app.widget;

/**
 * 手机号码输入改变监听
 */
public abstract class PhoneChangeListener {

        /**
         * 手机号改变回调
         * @param phone 不带空字符的手机号
         * @param valid 手机号是否有效
         */
        public abstract void onPhoneChanged(String phone, boolean valid);
}
