/*
 * Shows a selected live class in a dialog and lets the user join it, copy or share its invite
 * link, or open an invite panel with a code and a QR image. onCreate takes LiveClassViewModel from
 * the parent fragment's scope, so the dialog shares that instance with its host. onViewCreated
 * routes every click to onClick and observes three streams. Room details go to liveInfo and
 * showInfo. The selected entity goes to liveEntity, the countdown, date, member text and invite
 * visibility. Refresh signals recompute the countdown and join state. Click handlers read liveInfo
 * and liveEntity, so each does nothing until its stream has delivered.
 */
package com.briretix.student.lib.liveclass.live

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import cn.briretix.yxt.business.liveclass.live.LiveClassViewModel
import com.briretix.plasoliveclassandroidsdk.util.Res
import com.briretix.student.lib.AppLike
import com.briretix.student.lib.R
import com.briretix.student.lib.model.LiveInfoEntity
import com.briretix.student.lib.model.TLiveClassMediaType
import com.briretix.student.lib.util.DateUtils
import com.briretix.student.lib.util.QRCodeUtil
import com.briretix.student.lib.util.StringUtils
import com.briretix.student.lib.view.MyToast
import com.briretix.util.BriretixProp
import kotlinx.android.synthetic.main.fragment_live_info.*
import kotlinx.android.synthetic.main.fragment_live_info.view.*
import org.json.JSONArray
import org.json.JSONObject

class LiveInfoFragment : DialogFragment() {

    /**
     * Assigned in onCreate; being lateinit, any read before then throws.
     */
    private lateinit var viewModel : LiveClassViewModel
    /**
     * Set in onViewCreated; the copy action checks it for null before use.
     */
    private var mClipboard: ClipboardManager? = null

    /**
     * Latest room details from listenerLiveInfo; the copy, share and invite-code paths read it.
     */
    var liveInfo: LiveInfoDetail? = null
    /**
     * Latest selected entity; the join action and refresh updates read it.
     */
    var liveEntity: LiveInfoEntity? = null

    companion object {
        fun newInstance(): DialogFragment {
            return LiveInfoFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireParentFragment throws if this dialog was not added by a fragment's child manager,
        // so it must be shown that way.
        viewModel = ViewModelProvider(requireParentFragment()).get(LiveClassViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        return inflater.inflate(R.layout.fragment_live_info, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mClipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

        view.ivCancel.setOnClickListener { onClick(it) }
        view.btnJoinClass.setOnClickListener { onClick(it) }
        view.llInvite.setOnClickListener { onClick(it) }
        view.tvCopy.setOnClickListener { onClick(it) }
        view.ivInviteQQ.setOnClickListener { onClick(it) }
        view.ivInviteWX.setOnClickListener { onClick(it) }

        // 直播间信息
        viewModel.listenerLiveInfo().observe(viewLifecycleOwner, androidx.lifecycle.Observer {
            liveInfo = it
            showInfo(it)
        })
        // 选中的课程信息
        viewModel.listenerSelectInfo().observe(viewLifecycleOwner, androidx.lifecycle.Observer {
            liveEntity = it
            view.tvDuration.text = getTimeStartedSpannable(requireContext(), it.startTime)
            view.tvDate.text = DateUtils.getFormatClassTime(requireContext(), it.startTime, it.endTime)
            val app = AppLike.getAppLike()
            val user = AppLike.getAppLike().user
            if (user != null) {
                // Non-students see the invite row only if all three checks fail. The org attribute
                // must not be 2, the media type must not have both the VIDEO and NOUPIME bits, and
                // powers must include bit 2 (powers 3 passes, powers 1 hides it). Students never
                // see it, and a null user leaves visibility unchanged.
                if (!app.isStudent()) {
                    //判断是否有邀请成员权限
                    if (user.myOrg.attribute == 2
                            || ((it.mediaType and TLiveClassMediaType.VIDEO.value) != 0
                            && (it.mediaType and TLiveClassMediaType.NOUPIME.value) != 0)
                            || (user.powers and 2) != 2) {
                        llInvite.setVisibility(View.GONE)
                    } else {
                        llInvite.setVisibility(View.VISIBLE)
                    }
                } else {
                    llInvite.setVisibility(View.GONE)
                }
            }
            // Starts from the priced user count. Audio classes with more than one user switch to
            // the generic more_people text. Video adds a quality tip only for sharpness 20 or 30,
            // and any other value adds nothing.
            var memberCount = getString(R.string.people, it.priceUserNum)
            if (it.isAudio() && it.priceUserNum.toInt() > 1) {
                memberCount = getString(R.string.more_people)
            }
            if (it.isVideo()) {
                if (it.sharpness == 20) {
                    memberCount += getString(R.string.tip_video_high)
                }
                if (it.sharpness == 30) {
                    memberCount += getString(R.string.tip_video_super)
                }
            }
            // 隐藏最多人数
            if ((it.mediaType and TLiveClassMediaType.DOUBLE.value) == TLiveClassMediaType.DOUBLE.value
                    || it.isLiveOrScreen) {
                llMaxMember.visibility = View.GONE
            }
            tvMemeberCount.text = memberCount
            // onClick does not read this selected state; joining only depends on liveEntity being
            // set.
            btnJoinClass.isSelected = it.canEnter()
        })
        // The payload is only logged; the stored liveEntity drives the update, so the countdown
        // text keeps moving while the dialog is open.
        viewModel.listenerRefresh().observe(viewLifecycleOwner, androidx.lifecycle.Observer {
            Log.i("LiveInfoFragment", "onViewCreated:" + it + " ")
            liveEntity?.let {
                view.tvDuration.text = getTimeStartedSpannable(requireContext(), it.startTime)
                btnJoinClass.isSelected = it.canEnter()
            }
        })
    }

    /**
     * t is whole seconds until start, negative once started. Over a day shows whole days, over an
     * hour shows whole hours, and over five minutes shows t/60+1 minutes. Up to five minutes uses
     * the same minute count in a second color. Otherwise it shows minutes since start. For
     * example, t=7300 gives 2 hours, t=250 gives 5 minutes in the second color, and t=-130 gives 2
     * minutes started.
     */
    private fun getTimeStartedSpannable(context: Context, time: Long): Spannable {
        val t = (time - System.currentTimeMillis()) / 1000
        val time: String
        val number: Long
        val color: Int

        if (t > 60 * 60 * 24) {
            number = t / (60 * 60 * 24)
            time = context.getString(R.string.liveclass_will_start_in_day, number)
            color = Color.parseColor("#006E5B")
        } else if (t > 60 * 60) {
            number = t / (60 * 60)
            time = context.getString(R.string.liveclass_will_start_in_hour, number)
            color = Color.parseColor("#006E5B")
        }else if (t > 60 * 5) {
            number = t / 60 + 1
            time = context.getString(R.string.liveclass_time_will_start_in_minute, number)
            color = Color.parseColor("#006E5B")
        }else if (t > 0) {
            number = t / 60 + 1
            time = context.getString(R.string.liveclass_time_will_start_in_minute, number)
            color = Color.parseColor("#FF7474")
        } else {
            number = -t / 60
            time = context.getString(R.string.liveclass_time_started_minute, number)
            color = Color.parseColor("#006E5B")
        }
        val spannableValue: Spannable = SpannableStringBuilder(time)
        val str = number.toString()
        // Colors the first place the number's digits appear in the formatted text.
        val index = time.indexOf(number.toString())
        spannableValue.setSpan(ForegroundColorSpan(color), index, index + str.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableValue
    }

    /**
     * Single dispatcher for all six listeners, chosen by view id.
     */
    fun onClick(v: View) {
        when (v.id) {
            R.id.ivCancel -> {
                dismiss()
            }
            R.id.btnJoinClass -> {
                // Enters through the view model with the parent fragment as host, then closes. If
                // there is no parent, nothing is entered but the dialog still closes.
                if (liveEntity != null && context != null) {
                    val parent = parentFragment
                    parent?.let {
                        viewModel.enterLiveClass(parent, liveEntity!!)
                    }
                    dismiss()
                }
            }
            // The share type is 2 for the QQ button and 1 for the WX button; it goes into the
            // "type" field of the share JSON.
            R.id.ivInviteQQ -> {
                inviteShareInfo(2)
            }

            R.id.ivInviteWX -> {
                inviteShareInfo(1)
            }

            R.id.tvCopy -> {
                // Puts the invite link on the clipboard as plain text with a fixed label, then
                // confirms with a success toast.
                if (liveInfo != null && mClipboard != null && context != null) {
                    val clip = ClipData.newPlainText("livesharelink", liveInfo!!.inviteLink)
                    mClipboard!!.setPrimaryClip(clip)
                    MyToast.makeText(requireContext(), getString(R.string.copy_succeed), MyToast.InfoType.Success).show()
                }
            }

            R.id.llInvite -> {
                // Toggles the invite panel. Each time it opens, the view model is asked to load
                // the invite code again.
                cl_invite.visibility = if (cl_invite.visibility == View.GONE) {
                    viewModel.loadInviteCode()
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
        }
    }

    /**
     * Builds a one-element JSON array with type, title, desc, url and imgUrl and hands its string
     * form to the view model. It does nothing without a user or liveInfo. The image path is
     * appended to the OEM server base with no separator added.
     */
    private fun inviteShareInfo(type: Int) {
        if (AppLike.getAppLike().user != null && liveInfo != null) {
            val shareObj = JSONObject()
            shareObj.put("type", type)
            val userName = AppLike.getAppLike().user.name.toString()
            shareObj.put("title", getString(R.string.format_join_class, userName))
            shareObj.put("desc", getString(R.string.tip_join_class_by_code))
            shareObj.put("url", liveInfo!!.inviteLink)
            shareObj.put("imgUrl", BriretixProp.getOem_server() + "static/yxt/image/invite-wxshare.png")
            val array = JSONArray()
            array.put(shareObj)
            viewModel.shareInfo(array.toString())
        }
    }

    private fun showInfo(info: LiveInfoDetail) {
        // Skips everything if the fragment's view is gone.
        view?.let { view ->
            val liveName = view.tvLiveName
            liveName.text = info.liveName
            val liveDes = view.tvLiveDes
            liveDes.text = if (TextUtils.isEmpty(info.liveDsc)) {
                view.context.getString(R.string.no_item)
            } else {
                // A description containing both "<p" and "</p>" is reduced by
                // StringUtils.getContent, falling back to no_item if that yields empty text. Any
                // other text is shown as is.
                if (info.liveDsc!!.contains("</p>") && info.liveDsc!!.contains("<p")) {
                    val content = StringUtils.getContent(info.liveDsc)
                    if (TextUtils.isEmpty(content)) view.context.getString(R.string.no_item) else content
                } else {
                    info.liveDsc
                }
            }
            val tearcher = view.tvLiveTeacher
            tearcher.text = info.tearcherName
            val tvClass = view.tvClass
            tvClass.text = info.groupNameList
            // Fills the invite fields now that liveInfo holds these details.
            loadInViteCode()
        }
    }

    // 是否可进入
    private fun canEnter(data: LiveInfoEntity): Boolean {
        // Minutes until start, truncated toward zero. Students may enter at 5 or fewer, others
        // below 10. For example, 9.5 minutes ahead gives 9, which admits a non-student but not a
        // student.
        val start = data.startTime
        val min: Long = (start - System.currentTimeMillis()) / 1000 / 60
        return if (AppLike.getAppLike().isStudent()) min <= 5 else min < 5 * 2
    }

    private fun loadInViteCode() {
        // Acts only when both the link and the code are non-empty. It then shows both as text and
        // renders the link as a QR image.
        val info = liveInfo
        if (info != null && !TextUtils.isEmpty(info.inviteLink)
            && !TextUtils.isEmpty(info.inviteCode)) {
            view?.let {
                val tvInviteCode = it.tvInviteCode
                if (tvInviteCode != null) tvInviteCode.text = info.inviteCode
            }
            view?.let {
                val tvInviteLink = it.tvInviteLink
                if (tvInviteLink != null) tvInviteLink.text = info.inviteLink
            }
            // 125dp converted to pixels keeps the QR the same physical size across screen
            // densities.
            val size = Res.dp2px(requireContext(), 125f)
            val bitmap = QRCodeUtil.createQRCodeBitmap(info.inviteLink, size, size)
            view?.let {
                val ivInviteScanCode = it.ivInviteScanCode
                ivInviteScanCode?.setImageBitmap(bitmap)
            }
        }
    }

    /**
     * The dialog window exists by onResume, so the rounded background is applied here.
     */
    override fun onResume() {
        super.onResume()
        // 圆角背景
        dialog?.window?.setBackgroundDrawableResource(R.drawable.bg_radius_8dp)
    }
}
