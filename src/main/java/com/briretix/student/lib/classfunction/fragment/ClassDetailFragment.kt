package com.briretix.student.lib.classfunction.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.MessageQueue
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.model.GuidePage
import com.app.hubert.guide.model.HighlightOptions
import com.app.hubert.guide.model.RelativeGuide
import com.briretix.student.lib.AppLike
import com.briretix.student.lib.R
import com.briretix.student.lib.activity.ask
import com.briretix.student.lib.api.RetrofitHelper
import com.briretix.student.lib.api.request.EnableJoinRequest
import com.briretix.student.lib.api.request.InviteCodeReq
import com.briretix.student.lib.api.response.UnReadQaNumResp
import com.briretix.student.lib.classfunction.activity.GroupListActivity
import com.briretix.student.lib.classfunction.activity.StudentClassDetailActivity
import com.briretix.student.lib.classfunction.dialog.ClassOperateDialog
import com.briretix.student.lib.classfunction.logic.ClassGroupViewModel
import com.briretix.student.lib.classfunction.logic.QaViewModel
import com.briretix.student.lib.classfunction.util.ClassUtil
import com.briretix.student.lib.classfunction.view.ClassNotStartDialog
import com.briretix.student.lib.classfunction.view.InviteStudentDialog
import com.briretix.student.lib.classfunction.view.TeacherClassOperationDialog
import com.briretix.student.lib.fragment.BaseFragment
import com.briretix.student.lib.model.TeacherGroupEntity
import com.briretix.student.lib.util.Res
import com.briretix.student.lib.view.MyToast
import com.briretix.student.lib.view.state.StateLayout
import com.briretix.util.TimeUtil

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

import java.io.Serializable

import org.apache.log4j.Logger

class ClassDetailFragment : BaseFragment(), View.OnClickListener {

    private var tvMaterial: TextView? = null
    var logger: Logger = Logger.getLogger(StudentClassDetailActivity::class.java)
    var entity: TeacherGroupEntity? = null

    private var viewMaterial: View? = null
    private var tvClassTitle: TextView? = null
    private var tvTutor: TextView? = null
    private var tvTutorCount: TextView? = null
    private var viewTutor: View? = null
    private var tvTest: TextView? = null
    private var tvTestCount: TextView? = null
    private var viewTest: View? = null
    private var tvMaterialCount: TextView? = null
    private var ivMore: ImageView? = null
    lateinit var tvStudent: TextView
    lateinit var viewStudent: View
    lateinit var rlStudent: RelativeLayout
    private var rlTutor: RelativeLayout? = null
    private var rlTest: RelativeLayout? = null
    private var rlMaterial: RelativeLayout? = null
    private var marterialFramgent: Fragment? = null

    private var mOnMasterListener  : OnMasterListener? = null
    private var mTvGroupNum: TextView? = null
    private var mTvExpire: TextView? = null

    val CLASS_MESSAGE = "class_message"
    private val FUNCTION_STUDENT = 4
    private val FUNCTION_TUTOR = 1
    private val FUNCTION_TEST = 2
    private val FUNCTION_MATERIAL = 3
    private val TUTOR_LABEL = "tutor_label"

    private val TEST_LABEL = "test_label"
    private val listTv = mutableListOf<TextView?>()
    private val listView = mutableListOf<View?>()
    /**
     * 0 means no tab is selected yet, so the first to* call always runs. The same tab again
     * returns early.
     */
    private var currentFunction = 0

    private var rlInvite:RelativeLayout? = null
    private var image:ImageView? = null
    private var tvInvite:TextView? = null

    private var back : ImageView? = null

    private var testFragment: ExamListFragment? = null

    private var questionFragment: QuestionFragment? = null

    private var studentListClassFragment : StudentInClassListFragment? = null

    /**
     * Each is built directly on first use, so every fragment instance owns its own model.
     */
    val mQaModel by lazy {  QaViewModel() }
    val mClassModel by lazy { ClassGroupViewModel() }

    var countMaterial  = 0

    private var mSlLayout : StateLayout? = null

    private fun initBroadcast() {
        // The receiver is registered in onCreate and unregistered in onDestroy, so it also fires
        // while the fragment has no view; UI work in the handlers goes through null-safe lookups.
        receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val action = intent.action
                if ("group update".equals(action)) {
                    if(entity != null) {
                        mClassModel.getGroupInfo(entity!!.id)
                    }
                }else if(GUIDE_NEXT.equals(action)){
                    // The guide is deferred until the main thread is idle, not shown at once.
                    runGuideOnIdle();
                }else if("refresh_exam_list" == action || "refresh_teacher_qa" == action||"refresh" == action) {
                    loadData()
                }else if ("remove student" == action) {
                    if(entity != null) {
                        mClassModel.getGroupInfo(entity!!.id)
                    }
                }else if("group del" == action){
                    // On a pad the fragment is embedded in a larger screen, so the activity is
                    // only finished on a phone.
                    if(!appLike.isPad) activity?.finish()
                }
            }
        }
        val filter = IntentFilter()
        filter.addAction("group del")
        filter.addAction("group update")
        filter.addAction("group add")
        filter.addAction("get_group_by_teacher")
        filter.addAction("group del fail")
        filter.addAction(GUIDE_NEXT)
        filter.addAction("refresh_exam_list")
        filter.addAction("refresh_teacher_qa")
        filter.addAction("refresh")
        filter.addAction("remove student")
        // Only broadcasts from senders holding the permission returned by getPermissionToken are
        // delivered. The null handler means onReceive runs on the main thread.
        mContext.registerReceiver(receiver, filter, AppLike.getAppLike().getPermissionToken(), null)
    }

    var receiver: BroadcastReceiver? = null



    fun getGuideLayoutId(): Int {
        return if(isPad()){
            if(!appLike.isTeacher)R.layout.view_guide_student_exam else R.layout.view_guide_teacher_exam
        } else{

            if(appLike.isTeacher)R.layout.view_guide_teacher_exam_phone else R.layout.view_guide_student_exam_phone
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val fragment = parentFragment
        // The listener is set only when the parent fragment implements OnMasterListener; otherwise
        // it stays null.
        if(fragment != null && fragment is OnMasterListener){
            mOnMasterListener = fragment
        }
    }

    private fun isPad(): Boolean {
        return appLike.isPad
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initBroadcast()
    }

    /**
     * Showing the fragment again refreshes the material list if that tab was opened.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        Log.i("Test", "onHiddenChanged: ClassDetail")
        if(!hidden) {
            if(marterialFramgent != null && marterialFramgent is TeachingMaterialFragment){
                (marterialFramgent as TeachingMaterialFragment).refresh()
            }
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return  inflater.inflate(
            if(appLike.isPad){
            R.layout.layout_teacher_class_detail_activity_pad

        }else{
            R.layout.layout_teacher_class_detail_activity
        },container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init(view)
        // The tabs are set up and the initial tab is chosen whenever no tab is selected yet,
        // including when the view is recreated with saved state.
        if(savedInstanceState == null || currentFunction == 0){
            if(!appLike.isEnableQuiz){
                rlTest!!.visibility = View.GONE
            }
            if(appLike.isDisableQa){
                rlTutor?.visibility = View.GONE
            }
            if(appLike.isDisableWk){
                rlMaterial?.visibility = View.GONE
            }
            // If quiz, Qa and Wk are all turned off, no function tab is left, and the empty state
            // is shown instead.
            if(rlTest!!.visibility == View.VISIBLE || rlTutor?.visibility == View.VISIBLE ||
                    rlMaterial?.visibility == View.VISIBLE){

            }else{
                mSlLayout?.showEmpty(getString(R.string.function_no_content))
            }
            // Teachers open on the student tab. Everyone else has no student tab and gets the
            // first enabled tab in the order test, tutor, material.
            if(appLike.isTeacher){
                toStudent()
            }else{
                rlStudent.visibility = View.GONE
                updateLocation()
                if(appLike.isEnableQuiz){
                    toTest()
                }else{
                    if(appLike.isDisableQa){
                        if(appLike.isDisableWk){

                        }else{
                            toMaterial()
                        }
                    }else{
                        toTutor()
                    }
                }

            }
        }
        // An empty result is ignored, and only the first entry is shown, since loadData asks for a
        // single group.
        mQaModel.unReadQaNum.observe(viewLifecycleOwner){
            if (it.size <= 0) {
                return@observe
            }
            val resp = it[0]
            showUnReadNum(resp)
        }

        // Each fresh group info replaces entity and redraws the header and the invite state.
        mClassModel.groupInfo.observe(viewLifecycleOwner){
            entity = it
            loadGroupData()
            showInviteState()
        }
        // entity was read from the arguments in init. CLASS_MESSAGE must therefore be present, or
        // this dereference fails.
        mClassModel.getGroupInfo(entity!!.id)
    }

    override fun onResume() {
        super.onResume()
        loadData()
    }

    private fun showUnReadNum(it: UnReadQaNumResp) {
        tvTutorCount?.text = it.qaNum.toString()
        showCount(it.questionNum,tvTestCount)
        showCount(it.textNum,tvMaterialCount)
        // A badge shows only when its count is above zero and the group is valid. The test badge
        // also needs quiz enabled, and the material badge needs Wk enabled.
        if(it.qaNum>0&&entity!!.isValid){
            tvTutorCount?.visibility = View.VISIBLE
        }else{
            tvTutorCount?.visibility = View.GONE
        }
        if (it.questionNum > 0&&appLike.isEnableQuiz&&entity!!.isValid)
            tvTestCount?.visibility = View.VISIBLE
        else
            tvTestCount?.visibility = View.GONE
        if (it.textNum > 0&&!appLike.isDisableWk&&entity!!.isValid)
            tvMaterialCount?.visibility = View.VISIBLE
        else
            tvMaterialCount?.visibility = View.GONE
    }

    private fun showCount(num:Int,tv:TextView?) {
        // countMaterial is overwritten on every call, whatever the badge. In showUnReadNum the
        // material call comes last, so afterwards it holds textNum.
        countMaterial = num
        if (num <= 99)
            tv?.text = num.toString()
        else {
            tv?.text = "99+"
            // The cast requires the badge's parent to be a RelativeLayout. At 100 or more the
            // badge reads "99+", wraps its content and gets 2dp padding on each side.
            val layoutParams = tv?.layoutParams as RelativeLayout.LayoutParams
            layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT
            tv?.layoutParams = layoutParams
            tv?.setPadding(Res.dp2px(context, 2f), 0, Res.dp2px(context, 2f), 0)
        }
    }

    private fun init(view: View?) {
        entity = arguments?.getSerializable(CLASS_MESSAGE) as TeacherGroupEntity?
        if(view != null) {
            ivMore = view.findViewById(R.id.more_image)
            // Teachers get no "more" menu for groups for which ClassUtil.isBackStage holds.
            if (AppLike.getAppLike().isTeacher && ClassUtil.isBackStage(entity)) {
                ivMore?.visibility = View.GONE
            }
            tvClassTitle = view.findViewById(R.id.classTitle)
            mTvGroupNum = view.findViewById(R.id.tv_student_num)
            mTvExpire = view.findViewById(R.id.tv_group_expire)
            rlTutor = view.findViewById(R.id.rlTutor)
            tvTutor = view.findViewById(R.id.tvTutor)
            tvTutorCount = view.findViewById(R.id.tutorCount)
            viewTutor = view.findViewById(R.id.viewTutor)
            rlTest = view.findViewById(R.id.rlTest)
            tvTest = view.findViewById(R.id.tvTest)
            tvTestCount = view.findViewById(R.id.testCount)
            viewTest = view.findViewById(R.id.viewTest)

            // The invite views exist only in the phone layout. On a pad rlInvite stays null, and
            // every invite update becomes a no-op through the safe calls.
            if(!appLike.isPad) {
                rlInvite = view.findViewById(R.id.rlInvite)
                tvInvite = view.findViewById(R.id.tvInvite)
                image = view.findViewById(R.id.image)
                rlInvite?.setOnClickListener(this)
            }
            if(ClassUtil.canInvite(entity)){
                rlInvite?.visibility = View.VISIBLE
            }
            showInviteState()

            rlStudent = view.findViewById(R.id.rlStudent)
            tvStudent = view.findViewById(R.id.tvStudent)
            viewStudent = view.findViewById(R.id.viewStudent)
            rlStudent.setOnClickListener(this)
            tvMaterial = view.findViewById(R.id.tvMaterial)
            viewMaterial = view.findViewById(R.id.viewMaterial)

            rlMaterial = view.findViewById(R.id.rlMaterial)
            tvMaterialCount = view.findViewById(R.id.materialCount)
            if(appLike.isDisableWk){
                rlMaterial?.visibility = View.GONE
            }
            rlTutor!!.setOnClickListener(this)
            rlTest!!.setOnClickListener(this)
            ivMore?.setOnClickListener(this)
            view.findViewById<View>(R.id.rlMaterial).setOnClickListener(this)
            if (appLike.isPad) {
            }
            back = view.findViewById(R.id.bt_back)
            back?.setOnClickListener(this)
            if (appLike.isTeacher && entity?.createrId != AppLike.getAppLike().briretixUserId)
                view.findViewById<View>(R.id.tv_crate_type)?.visibility = View.VISIBLE

            mSlLayout = view.findViewById(R.id.sl_error)
            // listTv and listView are paired by index: tutor, test, material, student. unCheckAll
            // dereferences every entry with !!, so each of these ids must exist in both layouts.
            listTv.add(tvTutor)
            listTv.add(tvTest)
            listTv.add(tvMaterial)
            listTv.add(tvStudent)
            listView.add(viewTutor)
            listView.add(viewTest)
            listView.add(viewMaterial)
            listView.add(viewStudent)

            loadGroupData()

            // The ask button is dimmed while the class is over or has not started yet
            var class_state: Boolean = entity!!.let {
                if (ClassUtil.classEndTime(it) >= System.currentTimeMillis()) {
                    ClassUtil.classStartTime(entity!!) > System.currentTimeMillis()
                } else {
                    true
                }
            }
            if (class_state) {
                view.findViewById<View>(R.id.tv_qa)?.alpha = 0.5f
            }

            view.findViewById<View>(R.id.tv_qa)?.setOnClickListener {
                // Only an ended class is blocked here. A class that has not started yet still goes
                // through checkClassValidatyWithHint.
                if (ClassUtil.classEndTime(entity!!) < System.currentTimeMillis()) {
                    ClassNotStartDialog(
                        view.context,
                        Res.getDate(ClassUtil.classStartTime(entity!!)),
                        getString(R.string.dialog_class_overdue_ask)
                    ).show()
                } else {
                    entity?.let {
                        if (mClassModel.checkClassValidatyWithHint(view.context, entity!!))
                            goToQuestionActivity()
                    }
                }
            }
        }
    }

    fun goToQuestionActivity() {
        val intent = Intent(context, ask::class.java)
        intent.putExtra(CLASS_MESSAGE, entity as Serializable?)
        startActivity(intent)
    }

    fun loadGroupData() {
        // A beginTime of 0 means the group has no set term, and the active start/end window is
        // shown instead. isShowExpireTip applies the same fallback.
        if (entity?.beginTime!! != 0L) {
            view?.findViewById<TextView>(R.id.tv_create_time)?.apply {
                text = "${TimeUtil.format(entity?.beginTime!!, TimeUtil.formatStringYMD)} ~ ${TimeUtil.format(
                    entity?.endTime!!,
                    TimeUtil.formatStringYMD
                )}"
            }
        } else {
            view?.findViewById<TextView>(R.id.tv_create_time)?.apply {
                text =
                    "${TimeUtil.format(entity?.activeStartMs!!, TimeUtil.formatStringYMD)} ~ ${TimeUtil.format(
                        entity?.activeEndMs!!,
                        TimeUtil.formatStringYMD
                    )}"
            }
        }
        mTvGroupNum?.apply {
            text = this@ClassDetailFragment.context?.getString(R.string.group_student_num,entity?.sCount)
        }
        if(entity != null) {
            tvClassTitle!!.text = (entity!!.groupName)
        }
        mTvExpire?.apply {
            isShowExpireTip(entity, this)
        }
        Handler().post {
        }
    }
    fun loadData(){
        mQaModel.getUnreadNum(mutableListOf(entity!!.id))
    }

    /**
     * 91dp is reserved for each visible tag beside the title. If title plus tags reach the
     * container width, the title is fixed to the remaining width. For example, a 600px container
     * with two tags at 182px each gives the title 600 − 364 = 236px. Otherwise the title wraps its
     * content.
     */
    fun checkTextWidth() {
        val layout = view?.findViewById<ViewGroup?>(R.id.ll_class_info)
        layout?.let { m_layout ->
            var t_width = tvClassTitle?.width
            val t_tv1 = view?.findViewById<View>(R.id.tv_crate_type)
            if (t_tv1 != null && t_tv1.visibility != View.GONE) {
                t_width = t_width?.plus(Res.dp2px(context, 91f))
            }
            val t_tv2 = view?.findViewById<View>(R.id.tv_group_expire)
            if (t_tv2 != null && t_tv2.visibility != View.GONE) {
                t_width = t_width?.plus(Res.dp2px(context, 91f))
            }
            if (t_width != null && t_width >= m_layout.width) {
                var px = 0
                if (t_tv1 != null && t_tv1.visibility != View.GONE) {
                    px += Res.dp2px(context, 91f)
                }
                if (t_tv2 != null && t_tv2.visibility != View.GONE) {
                    px += Res.dp2px(context, 91f)
                }
                tvClassTitle?.width= (m_layout.width - px)
            } else {
                var params= tvClassTitle?.layoutParams
                params?.width = ViewGroup.LayoutParams.WRAP_CONTENT
                tvClassTitle?.layoutParams = params
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.bt_back -> {
                activity?.finish()
            }
            R.id.classTitle -> {
                goToDetail(entity)
            }
            R.id.more_image -> {
                if (entity != null && activity != null) {
                    val dialog = TeacherClassOperationDialog(
                        context,
                        entity,
                        mClassModel.canOperaClass(entity!!)
                    )
                    // On a pad the anchored ClassOperateDialog is shown, and its content depends
                    // on canOperaClass. Only the phone uses the TeacherClassOperationDialog built
                    // above.
                    if (isPad()) {
                        if (mClassModel.canOperaClass(entity!!)) {
                            ClassOperateDialog(requireActivity(), entity!!, v).canOpera().show()
                        } else {
                            ClassOperateDialog(requireActivity(), entity!!, v).cannotOpera().show()
                        }
                    } else {
                        dialog.setLocationAndHeight(154)
                    }
                }
            }
            R.id.rlInvite -> {
                // An ended class gets the overdue dialog rather than a request for an invite code.
                if (ClassUtil.isEnd(entity))
                    ClassNotStartDialog(
                        context,
                        "",
                        getString(R.string.dialog_class_overdue_invite)
                    ).show()
                else if (entity != null) getGroupCode(entity!!)
            }
            R.id.rlMaterial -> {
                toMaterial()
            }
            R.id.rlStudent->{
                toStudent()
            }
            R.id.rlTest->{
                toTest()
            }
            R.id.rlTutor -> {
                toTutor()
            }
        }
    }

    override fun onDestroy() {
        if(receiver != null){
            context?.unregisterReceiver(receiver)
        }
        super.onDestroy()
    }

    private fun goToDetail(group: TeacherGroupEntity?) {
        if(group == null){
            return
        }
        val intent = Intent(mContext, GroupListActivity::class.java)
        intent.putExtra("fragment_content", "student_list")
        intent.putExtra("title", group.groupName)
        intent.putExtra("group_id", group.id)
        intent.putExtra("enablejoin", group.isCanJoin)
        intent.putExtra("group_name", group.groupName)
        intent.putExtra("group_createrId", group.createrId)
        intent.putExtra("no_title_bar", true)
        intent.putExtra("class_message",group as Serializable?)
        mContext.startActivity(intent)
    }

    private fun unCheckAll(){
        for(tv in listTv){
            tv!!.textSize = 18f
            tv.setTypeface(null, Typeface.NORMAL)
        }
        for(v in listView){
            v!!.visibility = View.INVISIBLE
        }
    }

    private fun setChecked(tv:TextView?,view:View?){
        // The ask button is hidden on every switch; toTutor shows it again for students.
        hideAsk()
        unCheckAll()
        // Every label is 18sp, so selection changes only the weight and the indicator.
        tv!!.textSize = 18f
        tv.setTypeface(null, Typeface.BOLD)
        view!!.visibility = View.VISIBLE
    }

    private fun initTutor(){
        toTest()
    }

    /**
     * Without an entity the child fragment gets no arguments at all.
     */
    private fun setBundle(fragment: BaseFragment) {
        if(entity != null) {
            val bundle = Bundle()
            bundle.putSerializable(CLASS_MESSAGE, entity as Serializable?)
            fragment.arguments = bundle
        }
    }

    private fun toTutor(){
        if (currentFunction == FUNCTION_TUTOR) {
            return
        }
        hideInvite()
        currentFunction = FUNCTION_TUTOR
        setChecked(tvTutor,viewTutor)
        questionFragment = QuestionFragment()
        setBundle(questionFragment!!)
        // This uses commit(), which throws if it runs after the host has saved its state;
        // toStudent and toTest use commitAllowingStateLoss and so can run at that point too.
        fragmentManager?.beginTransaction()?.replace(R.id.rlContainer,questionFragment!!,TUTOR_LABEL)?.commit()
        if (!appLike.isTeacher && !appLike.isAssistant)
            showAsk()
    }

    private fun showAsk(){
        if (!appLike.isTeacher && !appLike.isAssistant)
            view?.findViewById<View>(R.id.tv_qa)?.visibility = View.VISIBLE
    }

    private fun hideAsk() {
        if (!appLike.isTeacher && !appLike.isAssistant)
            view?.findViewById<View>(R.id.tv_qa)?.visibility = View.GONE
    }


    private fun runGuideOnIdle() {
        val looper = Looper.getMainLooper()
        // Returning false removes the idle handler after one run. The guide is therefore built
        // once, after the main queue drains, when the tab views have their on-screen positions.
        looper.queue.addIdleHandler(object : MessageQueue.IdleHandler {
            override fun queueIdle(): Boolean {
                showGuideTest()
                return false
            }
        })
    }

    /**
     * The guide needs an attached activity, a material tab that is in the hierarchy, and Wk
     * enabled. The label depends on the role.
     */
    private fun showGuideTest() {
        if(activity == null){
            return
        }
        if(tvMaterial == null){
            return
        }
        if(tvMaterial!!.parent == null){
            return
        }
        if(appLike.isDisableWk){
            return
        }
        var id = R.layout.view_guide_teacher_exam
        var label:String = ""
        if(!appLike.isTeacher) {
            id = R.layout.view_guide_student_exam
            label = "studentExamjiaocai"
        }else{
            label = "teacherExamjiaocai"
        }
        val options1 = HighlightOptions.Builder()
                .setRelativeGuide(object : RelativeGuide(id, Gravity.BOTTOM,0) {
                    override fun offsetMargin(marginInfo: RelativeGuide.MarginInfo?,viewGroup: ViewGroup?,guide:View?) {
                        super.offsetMargin(marginInfo,viewGroup,guide)
                        if (marginInfo != null) {
                            val location = IntArray(2)
                            tvMaterial?.getLocationInWindow(location)
                            if(appLike.isPad){
                                // The guide sits 80dp (pad) or 77dp (phone) left of the material
                                // tab. Non-Chinese locales use 80dp on both and swap in the
                                // English guide image.
                                marginInfo.leftMargin = location.get(0)-Res.dp2px(context,80f)
                                marginInfo.topMargin = Res.dp2px(context,90f)
                            }else{
                                marginInfo.leftMargin = location.get(0)-Res.dp2px(context,77f)
                                marginInfo.topMargin = Res.dp2px(context,57f)
                            }
                            if(!Res.isZh(context)){
                                if(appLike.isPad){
                                    marginInfo.leftMargin = location.get(0)-Res.dp2px(context,80f)
                                    marginInfo.topMargin = Res.dp2px(context,90f)
                                }else{
                                    marginInfo.leftMargin = location.get(0)-Res.dp2px(context,80f)
                                    marginInfo.topMargin = Res.dp2px(context,57f)
                                }
                                val guideEnRes = getGuideEnRes()
                                if (guide != null) {
                                    val guide1 = guide.findViewById<ImageView?>(R.id.iv_guide)
                                    guide1?.setImageResource(guideEnRes)
                                }
                            }

                        }

                    }
                })
                .build()
        val page = GuidePage.newInstance().addHighLightWithOptions(tvMaterial, options1)
        NewbieGuide.with(this)
                .setLabel(label)
                .setShowCounts(1)
                .addGuidePage(page)
                .show()
    }




    fun getGuideEnRes(): Int {
        return if(isPad()) {
            if(appLike.isTeacher) {
                R.drawable.guide_teachet_material_en
            } else{
                R.drawable.guide_student_material_en
            }
        }else{

            if(appLike.isTeacher)R.drawable.guide_teachet_material_phone_en else R.drawable.guide_student_material_phone_en
        }
    }
    private fun toStudent(){
        if (currentFunction == FUNCTION_STUDENT) {
            return
        }
        // On a pad the group info is fetched again directly. On a phone NEW_STUDENT_ADD is
        // broadcast instead.
        if(appLike.isPad){
            mClassModel.getGroupInfo(entity!!.id)
        }else{
            mContext?.sendBroadcast(Intent(NEW_STUDENT_ADD))
        }
        showInvite()
        currentFunction = FUNCTION_STUDENT
        setChecked(tvStudent,viewStudent)
        studentListClassFragment = StudentInClassListFragment()
        setBundle(studentListClassFragment!!)
        fragmentManager?.beginTransaction()?.replace(R.id.rlContainer,studentListClassFragment!!)?.commitAllowingStateLoss()
    }

    fun hideInvite() {
        if(rlInvite != null&&rlInvite?.visibility == View.VISIBLE)rlInvite?.visibility = View.GONE
    }

    fun showInvite() {
        if(ClassUtil.canInvite(entity)){
            rlInvite?.visibility = View.VISIBLE
        }
    }

    private fun toTest(){
        // The guide is queued before the early return, so tapping the selected test tab queues it
        // again; setShowCounts(1) limits it to one showing per label.
        runGuideOnIdle()
        if (currentFunction == FUNCTION_TEST) {
            return
        }
        hideInvite()
        currentFunction = FUNCTION_TEST
        setChecked(tvTest,viewTest)
        testFragment = ExamListFragment()
        setBundle(testFragment!!)
        fragmentManager?.beginTransaction()?.replace(R.id.rlContainer,testFragment!!)?.commitAllowingStateLoss()
    }

    fun toMaterial() {
        if (currentFunction == FUNCTION_MATERIAL) {
            return
        }
        if(entity == null){
            return
        }
        hideInvite()
        currentFunction = FUNCTION_MATERIAL
        setChecked(tvMaterial,viewMaterial)
        // The material fragment gets the group id and whether the group has any students.
        marterialFramgent = TeachingMaterialFragment.newInstance(entity!!.id, entity!!.sCount > 0)
        fragmentManager?.beginTransaction()?.replace(R.id.rlContainer, marterialFramgent as Fragment)?.commit()
        if(marterialFramgent != null && marterialFramgent is TeachingMaterialFragment){
            (marterialFramgent as TeachingMaterialFragment).setUpdate {
                if(tvMaterialCount!!.visibility == View.GONE)return@setUpdate
                if(TextUtils.isEmpty(tvMaterialCount!!.text.toString()))return@setUpdate
                var count = countMaterial
                if(count == 0)return@setUpdate
                count--
                if(count == 0) {
                    tvMaterialCount!!.visibility = View.GONE
                }else
                    showCount(count, tvMaterialCount)
            }
        }
    }

    /**
     * The checks run in this order: not started, then overdue, then (teachers only) a countdown
     * when 30 days or fewer remain; otherwise the tip is hidden. For non-teachers in a running
     * class, the visibility is left as it was.
     */
    private fun isShowExpireTip(
        group: TeacherGroupEntity?,
        tv: TextView?
    ) {
        if (group == null || tv == null) {
            return
        }
        val currentTime = System.currentTimeMillis()
        var endMs = group.endTime
        if (endMs == 0L) {
            endMs = group.activeEndMs
        }
        var startMs  = group.beginTime
        if(startMs == 0L){
            startMs = group.activeStartMs
        }
        val remainingTime = (endMs - currentTime) / 1000
        // Whole days are truncated: 36 hours left gives 1 day, and 20 hours gives 0, which shows
        // the "today" text. This value is never negative when it is used, because ended classes
        // are handled first.
        val remainingDays = ((remainingTime / 60) / 60 / 24).toInt()
        val hideTime = 30
        if (startMs > currentTime) {
            tv.visibility = View.VISIBLE
            tv.text = context?.getString(R.string.not_start) ?: ""
            tv.setTextColor(Color.parseColor("#10BEA0"))
            tv.setBackgroundResource(R.drawable.bg_radius_12dp_10bea0)
        } else if (endMs < currentTime) {// 过期的班级
            tv.visibility = View.VISIBLE
            tv.text = context?.getString(R.string.overdue) ?: ""
            tv.setTextColor(Color.parseColor("#999999"))
            tv.setBackgroundResource(R.drawable.bg_radius_12dp_999999)
        }else if (!appLike.isTeacher) {
            return
        } else if (remainingDays <= hideTime) {
            tv.visibility = View.VISIBLE
            if (remainingDays >= 1) {
                tv.text = context?.getString(R.string.expire_class_time, remainingDays) ?: ""
            } else {
                tv.text = context?.getString(R.string.expire_class_today) ?: ""
            }
        } else {
            tv.visibility = View.GONE
        }
    }

    private fun showInviteState(){
        if(entity == null || rlInvite == null){
            return
        }
        rlInvite?.apply {
            if(ClassUtil.isEnd(entity)){
                // The invite row is dimmed for an ended class but stays clickable; onClick shows
                // the overdue dialog instead.
                alpha = 0.6f
            }
            // isCanJoin == 1 means joining is open, shown as "inviting".
            showState(entity!!.isCanJoin == 1)
        }

    }

    private fun showState(canInvite: Boolean) {
        if(tvInvite != null && image != null) {
            tvInvite!!.text = getString(if(canInvite) R.string.inviting else R.string.group_invite)
            image!!.setImageResource(if(canInvite)R.drawable.test_result_succeed else R.drawable.ic_add)
        }
    }

    private fun getGroupCode(entity: TeacherGroupEntity) {
        RetrofitHelper.getService().acquireInviteCode(InviteCodeReq(entity.id))
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
                // An empty code opens nothing. Network errors show a toast.
                if (!TextUtils.isEmpty(it.groupCode))
                    InviteStudentDialog(context, it.groupCode, entity.getGroupName(), entity.isCanJoin == 1,object :
                        InviteStudentDialog.CanInviteResult{
                        override fun invite(canInvite: Boolean) {
                            // The dialog toggle is sent as 1 to allow joining and 0 to stop it.
                            setEnableJoinNew(entity.id,if(canInvite) 1 else 0)
                        }
                    }).showLocation(
                        rlInvite
                    )
            }, {
                MyToast.makeText(
                    activity,
                    R.string.dialog_content_network_err,
                    Toast.LENGTH_SHORT
                ).show()
            })
    }
    fun setEnableJoinNew(groupId:Int,enableJoin: Int) {
        RetrofitHelper.getService().setEnableJoin(EnableJoinRequest(groupId, enableJoin)).subscribeOn(Schedulers.io()) .observeOn(AndroidSchedulers.mainThread()) .subscribe({
            mClassModel.getGroupInfo(groupId)
        }, {
            // On success or failure the group is fetched again, so the invite
            // state redraws from the server value.
            mClassModel.getGroupInfo(entity!!.id)
        })
    }

    fun updateLocation() {
        // The cast requires rlTest to sit in a RelativeLayout. This runs only for non-teachers,
        // whose student tab is hidden, so on a phone the test tab gets a 16dp left inset.
        var layoutParams = rlTest?.layoutParams as RelativeLayout.LayoutParams
        layoutParams.leftMargin = if(appLike.isPad) 0 else Res.dp2px(context,16f)
        rlTest?.layoutParams = layoutParams

    }
    companion object {
        /**
         * These action strings must match the senders and the receiver filter exactly.
         */
        val NEW_STUDENT_ADD = "new student add"
        val GUIDE_NEXT = "GUIDE_NEXT"

    }

    override fun getName(): String {
        return "提问"
    }

}
