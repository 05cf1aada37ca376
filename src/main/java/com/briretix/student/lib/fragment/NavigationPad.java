/*
 * Runs a pad-layout side bar of NavigButtons that swaps the page shown in the fl_main container. A
 * button click or a matching broadcast goes through a to* method, which unchecks every button,
 * checks one, clears its badge where it has one, stores a new page in f_home and commits it under
 * TAG_H. A receiver registered in onCreateView and unregistered in onDestroyView lets other pages
 * switch tabs, light badges, change the avatar or open the shop with data. onDestroyView saves the
 * checked button's id so the next view restores that selection, and onResume posts a one-time
 * guide over the class-group button.
 */
package com.briretix.student.lib.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighlightOptions;
import com.app.hubert.guide.model.RelativeGuide;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.briretix.student.lib.AppLike;
import com.briretix.student.lib.R;
import com.briretix.student.lib.classfunction.fragment.ClassDetailFragment;
import com.briretix.student.lib.classfunction.fragment.ClassMasterFragment;
import com.briretix.student.lib.fragment.pad.CourseFragment;
import com.briretix.student.lib.fragment.pad.LiveClassFragmentS;
import com.briretix.student.lib.fragment.pad.MessageFragment;
import com.briretix.student.lib.fragment.pad.PersonalInfoFragment;
import com.briretix.student.lib.fragment.pad.ShopMarketFragmentS;
import com.briretix.student.lib.fragment.pad.SynClassFragmentPad;
import com.briretix.student.lib.fragment.pad.TutorFragmentS;
import com.briretix.student.lib.home.HomeFragment;
import com.briretix.student.lib.liveclass.ClassHomeFragment;
import com.briretix.student.lib.util.Custom;
import com.briretix.student.lib.util.ImageUtil;
import com.briretix.student.lib.util.Res;
import com.briretix.student.lib.view.NavigButton;
import com.briretix.util.BriretixProp;

public class NavigationPad extends BaseFragment implements View.OnClickListener {
    View view;
    /**
     * Every page is committed with this one tag into fl_main, and replace removes what the
     * container held, so at most one page carries it there.
     */
    public static final String TAG_H = "tag_h";
    /**
     * Broadcast actions the receiver below reacts to; other pages send them to switch tabs or, for
     * CHANGE_HEAD, to reload the avatar from a "newHead" extra.
     */
    public static final String TO_TUTOR = "to_tutor";
    public static final String TO_LIVECLASS = "to_liveclass";
    public static final String TO_SHOPMARKET = "to_shopmarket";
    public static final String TO_HOMEWORK = "to_homework";
    public static final String TO_MESSAGE = "to_message";
    public static final String CHANGE_HEAD = "change_head";


    /**
     * Page currently shown in fl_main. Each to* method overwrites it, while onCreateView builds a
     * home page only when it is null, so a rebuilt view re-adds the last page object together with
     * the button restored from checkedId.
     */
    Fragment f_home;

    /** Id of the button that was checked for f_home when the view was last destroyed. */
    private int checkedId = R.id.nb_homepage;

    /**
     * Created anew in each onCreateView and unregistered in onDestroyView, so at most one
     * registration is alive per view.
     */
    private BroadcastReceiver receiver;
    NavigButton nb_home, nb_course, nb_tutor, nb_class_group, nb_liveclass, nb_shopmarket, nb_homework,nb_excerise, nb_user, nb_message;

    /**
     * Holds the hotline view most recently added by showConsumerPhoneView.
     */
    public View consumerPhoneView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_navigation_pad, container, false);
        // The feature switches hide buttons before initView wires them; a GONE button still gets
        // its listener but cannot be tapped, while broadcasts can still open its page.
        if(appLike.isDisableQa()){
            view.findViewById(R.id.nb_tutor).setVisibility(View.GONE);
        }
        if (appLike.isDisableWk()) {
            view.findViewById(R.id.nb_less).setVisibility(View.GONE);
        }
        if (appLike.isDisableLiveclass()) {
            view.findViewById(R.id.nb_lc).setVisibility(View.GONE);
        }
        if(!appLike.isEnableMall()){
            view.findViewById(R.id.nb_shop).setVisibility(View.GONE);
        }
        if(!appLike.getShowZY()){
            view.findViewById(R.id.nb_zy).setVisibility(View.GONE);
        }
        if(appLike.enableTestCenter()) {
            view.findViewById(R.id.nb_excerise).setVisibility(View.VISIBLE);
        }
        // initView must run before the avatar load below, which uses the nb_user field it sets.
        initView();
        if (f_home == null) {
            f_home = HomeFragment.Companion.getInstance(true);
        }
        // The page is replaced on every view creation because the container in the new view starts
        // empty; commit is asynchronous, so the page is added after this method returns.
        getFragmentManager().beginTransaction().replace(R.id.fl_main, f_home, TAG_H).commit();
        ((NavigButton) view.findViewById(checkedId)).setChecked(true);

        // Glide shows the text image made from the user's name as a placeholder while the avatar
        // URL loads into the user button's image.
        BitmapDrawable icon = new BitmapDrawable(mContext.getResources(), ImageUtil.createTextImage(appLike.getName()));
        RequestOptions opt = new RequestOptions();
        opt.placeholder(icon);
        Glide.with(mContext).load(Res.getRealImgUrl(appLike.getAvatarUrl())).apply(opt).into(nb_user.getImg());

        // Dispatches on the intent action: tab actions reuse the to* methods, badge actions light
        // one button, and the shop actions pass their extras to checkShopWithGotoMarketProducts.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (TO_TUTOR.equals(action)) {
                    toTutor();
                } else if (TO_LIVECLASS.equals(action)) {
                    toLiveClass();
                } else if (TO_SHOPMARKET.equals(action)) {
                    toShop();
                } else if (TO_HOMEWORK.equals(action)) {
                    toHomework();
                } else if (TO_MESSAGE.equals(action)) {
                    toMessage();
                } else if ("action show news less".equals(action)) {
                    nb_course.showNews(true);
                } else if ("action show news tutor".equals(action)) {
                    // tutor news is ignored here
                } else if ("action show news ZY".equals(action)) {
                    nb_homework.showNews(true);
                } else if ("action show news liveclass".equals(action)) {
                    nb_liveclass.showNews(true);
                } else if ("action_show_news_msg".equals(action)) {
                    nb_message.showNews(true);
                } else if (CHANGE_HEAD.equals(action)) {
                    // Unlike onCreateView, the URL comes from the intent's "newHead" extra, not
                    // from appLike, so the sender supplies the new avatar directly.
                    BitmapDrawable icon = new BitmapDrawable(mContext.getResources(), ImageUtil.createTextImage(appLike.getName()));
                    String newHeadUrl = intent.getStringExtra("newHead");
                    RequestOptions opt = new RequestOptions();
                    opt.placeholder(icon);
                    Glide.with(mContext).load(Res.getRealImgUrl(newHeadUrl)).apply(opt).into(nb_user.getImg());
                } else if ("navigate_to_shop".equals(action)) {
                    // navigate_to_shop sends params with an empty teacherId, and jump_shop_detail
                    // the reverse, so only one forwarding branch of
                    // checkShopWithGotoMarketProducts runs per broadcast.
                    String params = intent.getStringExtra("params");
                    checkShopWithGotoMarketProducts(params,"");

                } else if ("jump_shop_detail".equals(action)) {
                    String teacherId = intent.getStringExtra("teacherId");
                    checkShopWithGotoMarketProducts("",teacherId);
                } else if ("class_label_show_tip".equals(action)) {
                    nb_class_group.showNews(true);
                } else if ("action jump".equals(action)) {
                    // a page asks for the tab of one of these buttons (none here for nb_mini)
                    View button = view.findViewById(intent.getIntExtra("action jump id", View.NO_ID));
                    if (button != null) {
                        onClick(button);
                    }
                }
            }
        };
        // The filter must list every action handled above; an action handled but not added here is
        // never delivered.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(TO_TUTOR);
        intentFilter.addAction(TO_LIVECLASS);
        intentFilter.addAction(TO_SHOPMARKET);
        intentFilter.addAction(TO_HOMEWORK);
        intentFilter.addAction(TO_MESSAGE);
        intentFilter.addAction("action show news less");
        intentFilter.addAction("action show news tutor");
        intentFilter.addAction("action show news ZY");
        intentFilter.addAction("action show news liveclass");
        intentFilter.addAction("action_show_news_msg");
        intentFilter.addAction(CHANGE_HEAD);
        intentFilter.addAction("navigate_to_shop");
        intentFilter.addAction("jump_shop_detail");
        intentFilter.addAction("class_label_show_tip");
        intentFilter.addAction("action jump");

        // The permission string makes the system deliver only broadcasts whose senders hold that
        // permission.
        getActivity().registerReceiver(receiver, intentFilter, "com.briretix.P_jssr", null);
        return view;
    }

    /**
     * Binds all ten buttons and sets their listeners; each id must exist in
     * fragment_navigation_pad, since every later method uses these fields without null checks.
     */
    private void initView() {
        nb_home = (NavigButton) view.findViewById(R.id.nb_homepage);
        nb_course = (NavigButton) view.findViewById(R.id.nb_less);
        nb_tutor = (NavigButton) view.findViewById(R.id.nb_tutor);
        nb_class_group = (NavigButton) view.findViewById(R.id.nb_class_group);
        nb_liveclass = (NavigButton) view.findViewById(R.id.nb_lc);
        nb_shopmarket = (NavigButton) view.findViewById(R.id.nb_shop);
        nb_homework = (NavigButton) view.findViewById(R.id.nb_zy);
        nb_excerise = (NavigButton) view.findViewById(R.id.nb_excerise);
        nb_user = (NavigButton) view.findViewById(R.id.nb_user);
        nb_message = (NavigButton) view.findViewById(R.id.nb_msg);
        // For this OEM the shop button is relabelled, matching toShop and
        // checkShopWithGotoMarketProducts, which show SynClassFragmentPad for the same OEM value.
        if (BriretixProp.getOem().equals("yangguan")){
            nb_shopmarket.setText(getResources().getString(R.string.syn_class));
        }
        nb_home.setOnClickListener(this);
        nb_course.setOnClickListener(this);
        nb_tutor.setOnClickListener(this);
        nb_class_group.setOnClickListener(this);
        nb_liveclass.setOnClickListener(this);
        nb_shopmarket.setOnClickListener(this);
        nb_homework.setOnClickListener(this);
        nb_excerise.setOnClickListener(this);
        nb_user.setOnClickListener(this);
        nb_message.setOnClickListener(this);

        // Badges start from the flags stored in appLike; the message and class-group badges are
        // not restored here and appear only through broadcasts.
        nb_course.showNews(appLike.getShowNews("action show news less"));
        nb_tutor.showNews(appLike.getShowNews("action show news tutor"));
        nb_homework.showNews(appLike.getShowNews("action show news ZY"));
        nb_liveclass.showNews(appLike.getShowNews("action show news liveclass"));
    }

    /**
     * Called first by every page switch so that, after the switch checks its own button, exactly
     * one of the ten is checked.
     */
    private void unCheckAll() {
        nb_home.setChecked(false);
        nb_course.setChecked(false);
        nb_class_group.setChecked(false);
        nb_liveclass.setChecked(false);
        nb_shopmarket.setChecked(false);
        nb_homework.setChecked(false);
        nb_user.setChecked(false);
        nb_message.setChecked(false);
        nb_tutor.setChecked(false);
        nb_excerise.setChecked(false);
    }

    @Override
    public void onClick(View v) {
        // Each case returns early when its button is already checked, so tapping the current tab
        // does not rebuild its page; the class-group badge is cleared even in that case.
        switch (v.getId()) {
            case R.id.nb_class_group:
                nb_class_group.showNews(false);
                if(nb_class_group.getChecked()) {
                    return;
                }
                toClassGroup();
                break;
            case R.id.nb_homepage:
                if (nb_home.getChecked()) {
                    return;
                }
                toHome();
                break;
            case R.id.nb_less:
                if (nb_course.getChecked()) {
                    return;
                }
                toCourse();
                break;
            case R.id.nb_tutor:
                if (nb_tutor.getChecked()) {
                    return;
                }
                toTutor();
                break;
            case R.id.nb_lc:
                if (nb_liveclass.getChecked()) {
                    return;
                }
                toLiveClass();
                break;
            case R.id.nb_shop:
                if (nb_shopmarket.getChecked()) {
                    return;
                }
                toShop();
                break;
            case R.id.nb_zy:
                if (nb_homework.getChecked()) {
                    return;
                }
                toHomework();
                break;
            case R.id.nb_excerise:
                if (nb_excerise.getChecked()) {
                    return;
                }
                toExcerise();
                break;
            case R.id.nb_user:
                if (nb_user.getChecked()) {
                    return;
                }
                toUser();
                break;
            case R.id.nb_msg: {
                if (nb_message.getChecked()) {
                    return;
                }
                toMessage();
                break;
            }
        }
    }

    /**
     * Shows a NewbieGuide highlight on v, skipping when v, the activity or v's parent is missing,
     * since the guide needs an attached view and a host activity.
     */
    private void showGuideClass(View v) {
        if (v == null) {
            logger.debug("显示引导图时 v为null");
            return;
        }
        if (getActivity() == null) {
            logger.debug("显示引导图时 getActivity()为null");
            return;
        }
        if (v.getParent() == null) {
            logger.debug("显示引导图时 v.getParent()为null");
            return;
        }
        HighlightOptions options1 = new HighlightOptions.Builder()
                .setRelativeGuide(new RelativeGuide(R.layout.view_guide_student_class, Gravity.RIGHT, -v.getWidth()) {
                    @Override
                    protected void offsetMargin(MarginInfo marginInfo, ViewGroup viewGroupAnchor, View viewController) {
                        super.offsetMargin(marginInfo, viewGroupAnchor, viewController);
                        // Outside a Chinese locale the guide image is swapped for the English
                        // drawable after the library has laid out the guide view.
                        if (!Res.isZh(getContext())) {
                            ImageView imageView = viewController.findViewById(R.id.iv_guide);
                            imageView.setImageResource(R.drawable.guide_class_teacher_en);
                        }
                    }
                })
                .build();

        GuidePage guidePage = GuidePage.newInstance().addHighLightWithOptions(v, options1);

        // The label with setShowCounts(1) lets the library show this guide once per label, so
        // later onResume calls do nothing once it has been shown.
        NewbieGuide.with(getActivity())
                .setLabel("studentClassjiaocai")
                .setShowCounts(1)
                .addGuidePage(guidePage)
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {

                    }

                    @Override
                    public void onRemoved(Controller controller) {
                        // When the guide is dismissed, the GUIDE_NEXT broadcast tells the class
                        // pages to go on to their next guide step.
                        mContext.sendBroadcast(new Intent(ClassDetailFragment.Companion.getGUIDE_NEXT()));
                    }
                })
                .show();

    }

    private void toClassGroup() {
        unCheckAll();
        nb_class_group.setChecked(true);
        f_home = new ClassMasterFragment();
        getFragmentManager().beginTransaction().replace(R.id.fl_main, f_home, TAG_H).commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted so it runs after the current main-thread message, giving the button a chance to
        // be laid out so its width and parent are set.
        new Handler().post(() -> {
            showGuideClass(nb_class_group);
        });
    }

    @Override
    public void onDestroyView() {
        // Saves the id of the checked button before the views go away; if none is checked, the
        // previous checkedId is kept.
        for (NavigButton b : new NavigButton[]{nb_home, nb_course, nb_tutor, nb_class_group, nb_liveclass,
                nb_shopmarket, nb_homework, nb_excerise, nb_user, nb_message}) {
            if (b.getChecked()) {
                checkedId = b.getId();
            }
        }
        if (receiver != null) {
            // Pairs with the registration in onCreateView; without it the activity would keep
            // delivering broadcasts to a receiver bound to destroyed views.
            getActivity().unregisterReceiver(receiver);
        }
        super.onDestroyView();
    }

    private void toHome() {
        unCheckAll();
        nb_home.setChecked(true);
        // A tab switch always builds a fresh home page, unlike onCreateView, which reuses f_home.
        f_home = HomeFragment.Companion.getInstance(true);
        getFragmentManager().beginTransaction().replace(R.id.fl_main, f_home, TAG_H).commit();
    }

    private void toCourse() {
        unCheckAll();
        nb_course.setChecked(true);
        nb_course.showNews(false);
        AppLike.getAppLike().setShowNews("action show news less", false);
        f_home = new CourseFragment();
        // Uses commitAllowingStateLoss, so this switch does not throw when the activity state is
        // already saved, while the other tabs' commit would.
        getFragmentManager().beginTransaction().replace(R.id.fl_main, f_home, TAG_H).commitAllowingStateLoss();
    }

    private void toTutor() {
        unCheckAll();
        nb_tutor.setChecked(true);
        nb_tutor.showNews(false);
        AppLike.getAppLike().setShowNews("action show news tutor", false);
        f_home = new TutorFragmentS();
        getFragmentManager().beginTransaction().replace(R.id.fl_main, f_home, TAG_H).commit();
    }

    private void toLiveClass() {
        unCheckAll();
        nb_liveclass.setChecked(true);
        nb_liveclass.showNews(false);
        AppLike.getAppLike().setShowNews("action show news liveclass", false);
        // appLike.switchToWeb chooses between the web live-class page and the native class home
        // page.
        boolean switchToWeb = appLike.switchToWeb();
        if (switchToWeb) {
            f_home = new LiveClassFragmentS();
        } else {
            f_home = new ClassHomeFragment();
        }
        getFragmentManager().beginTransaction().replace(R.id.fl_main, f_home, TAG_H).commit();
    }

    public void toShop() {
        unCheckAll();
        nb_shopmarket.setChecked(true);
        if (BriretixProp.getOem().equals("yangguan")) {
            f_home = new SynClassFragmentPad();
        }else{
            f_home = Custom.getCustomShopPad();
        }
        getFragmentManager().beginTransaction().replace(R.id.fl_main, f_home, TAG_H).commit();
    }


    //作业
    private void toHomework() {
        unCheckAll();
        nb_homework.setChecked(true);
        nb_homework.showNews(false);
        AppLike.getAppLike().setShowNews("action show news ZY", false);
        // Records when homework was last opened under a key per login, for example login "s01"
        // gives key "zyStamps01", with apply writing it in the background.
        appLike.getShared().edit().putLong("zyStamp" + appLike.getLoginName(), System.currentTimeMillis()).apply();
        f_home = Custom.getCustomZyPad();
        getFragmentManager().beginTransaction().replace(R.id.fl_main, f_home, TAG_H).commit();
    }


    //测试
    private void toExcerise() {
        unCheckAll();
        nb_excerise.setChecked(true);
        nb_excerise.showNews(false);
        // The exercise tab clears only its visible badge; it has no stored flag in appLike to
        // reset.
        f_home = new ExceriseFragment();
        getFragmentManager().beginTransaction().replace(R.id.fl_main, f_home, TAG_H).commit();
    }

    public void toUser() {
        unCheckAll();
        nb_user.setChecked(true);
        f_home = new PersonalInfoFragment();
        getFragmentManager().beginTransaction().replace(R.id.fl_main, f_home, TAG_H).commit();
    }

    private void toMessage() {
        unCheckAll();
        nb_message.showNews(false);
        nb_message.setChecked(true);
        f_home = new MessageFragment();
        getFragmentManager().beginTransaction().replace(R.id.fl_main, f_home, TAG_H).commit();
    }


    /**
     * Waits 300 ms on a background thread, then on the UI thread adds the hotline view to the
     * given fragment's root view; tapping it opens a popup with the formatted phone number.
     */
    void showConsumerPhoneView(final Fragment finalCurrentFragment, final String phone) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The activity can be gone after the delay, in which case nothing is added.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // instanceof is also false when the fragment has no view yet, so such a
                        // fragment gets no hotline view.
                        if (finalCurrentFragment.getView() instanceof ViewGroup) {
                            final ViewGroup viewGroup = (ViewGroup) finalCurrentFragment.getView();
                            consumerPhoneView = LayoutInflater.from(getActivity()).inflate(R.layout.view_consumer_hotline, viewGroup, false);
                            consumerPhoneView.setOnClickListener(view -> {
                                View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_consumer_hotline, null);
                                TextView tvPhone = popupView.findViewById(R.id.tv_consumer_phone);
                                tvPhone.setText(String.format(getString(R.string.consumer_phone), phone));
                                int[] location = new int[2];
                                view.getLocationInWindow(location);
                                // The popup is 190 by 120 dp with its right edge at the view's
                                // left; for a view at (800, 300) px and density 2 that is 380 by
                                // 240 px shown at x 420, y 300 - 120 + 78 = 258.
                                int popupWidth = Res.dp2px(getActivity(), 190.0F);
                                int popupHeight = Res.dp2px(getActivity(), 120.0F);
                                int diff = Res.dp2px(getActivity(), 78.0F);
                                final PopupWindow popup = new PopupWindow();
                                popup.setContentView(popupView);
                                //设置popupwindow的宽高
                                popup.setWidth(popupWidth);
                                popup.setHeight(popupHeight);
                                //设置popupWindow背景颜色为透明
                                popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                //设置popupWindow可触
                                popup.setFocusable(true);
                                //设置点击popupWindow外部时popupWindow消失
                                popup.setOutsideTouchable(true);
                                //设置popupWindow消失事件
                                popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                    @Override
                                    public void onDismiss() {

                                    }
                                });
                                // The immersive flags on the popup's content keep the system bars
                                // hidden while the focusable popup is shown.
                                popup.getContentView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
                                popup.showAtLocation(view, Gravity.TOP | Gravity.LEFT, location[0] - popupWidth, location[1] - popupHeight / 2 + diff / 2);
                            });
                            viewGroup.addView(consumerPhoneView);
                        }
                    }
                });

            }
        }.start();


    }
    /**
     * Opens the shop page and, if given, forwards params or teacherId to it when it is the market
     * page (ShopMarketFragmentS; the OEM pages take none). An empty or null argument skips its
     * branch.
     */
    public void checkShopWithGotoMarketProducts(String params,String teacherId){
        // Switches to the shop tab the same way toShop does, then forwards the data if the new
        // page is the market page.
        unCheckAll();
        nb_shopmarket.setChecked(true);
        if (BriretixProp.getOem().equals("yangguan")) {
            f_home = new SynClassFragmentPad();
        }else{
            f_home = Custom.getCustomShopPad();
        }
        getFragmentManager().beginTransaction().replace(R.id.fl_main, f_home, TAG_H).commit();
        // commit is asynchronous, so the new page's webView may not exist yet; the data is then
        // broadcast as go_to_market 100 ms later and reaches the page only if it is listening for
        // that action by then.
        if (!TextUtils.isEmpty(params) && f_home instanceof ShopMarketFragmentS) {
            if (((ShopMarketFragmentS) f_home).webView != null) {
                ((ShopMarketFragmentS) f_home).goToMarketProducts(params);
            } else {
                new Handler().postDelayed(() -> {
                    Intent intent = new Intent("go_to_market");
                    intent.putExtra("data", params);
                    mContext.sendBroadcast(intent);
                }, 100);

            }
        }
        // The same two paths for a teacher id, broadcasting go_to_market_detail with the id under
        // "data" when the webView is not yet set.
        if(!TextUtils.isEmpty(teacherId) && f_home instanceof ShopMarketFragmentS){
            if (((ShopMarketFragmentS) f_home).webView != null) {
                ((ShopMarketFragmentS) f_home).goToTeacherDetail(teacherId);
            }else{
                new Handler().postDelayed(() -> {
                    Intent intent = new Intent("go_to_market_detail");
                    intent.putExtra("data", teacherId);
                    mContext.sendBroadcast(intent);
                }, 100);
            }
        }
    }
}
