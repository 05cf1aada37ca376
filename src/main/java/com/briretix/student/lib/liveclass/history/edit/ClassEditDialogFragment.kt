/*
 * A dialog lets the user rename a past class record and pick a new cover picture. Its record and
 * list position arrive as fragment arguments built by getInstance. onViewCreated binds the views,
 * and onActivityCreated then wires them, so it relies on that binding having run first. A gallery
 * pick goes through PictureProcess; its results come back through onActivityResult and
 * pickListener, which pass the chosen path to the view model, and the observer on
 * localCoverLiveData shows the preview. Confirm hands the title, record and current cover path to
 * finishEditing, and its callback returns the record and position to the target fragment before
 * dismissing.
 */
package com.briretix.student.lib.liveclass.history.edit

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.briretix.student.lib.R
import com.briretix.student.lib.liveclass.history.getCoverUrl
import com.briretix.student.lib.model.HistoryClassEntity
import com.briretix.student.lib.util.Res
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.soulwolf.image.picturelib.PictureFrom
import net.soulwolf.image.picturelib.PictureProcess
import net.soulwolf.image.picturelib.listener.OnPicturePickListener

class ClassEditDialogFragment : AppCompatDialogFragment() {

    /**
     * Created on first use and scoped to this fragment, so a picked cover path held in the view
     * model outlives a configuration change.
     */
    private val classEditViewModel by lazy {
        ViewModelProvider(this).get(ClassEditViewModel::class.java)
    }

    private var record: HistoryClassEntity.RsBean? = null
    /**
     * Never changed here; it is only handed back to the target fragment so the caller knows which
     * list item was edited.
     */
    private var position: Int = -1

    private lateinit var etTitle: EditText
    private lateinit var tvTitleCount: TextView
    private lateinit var tvError: TextView
    private lateinit var coverLayout: View
    private lateinit var ivCover: ImageView
    private lateinit var tvUploadCover: TextView
    private lateinit var tvCancel: TextView
    private lateinit var tvConfirm: TextView

    private lateinit var pictureProcess: PictureProcess

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing record becomes null and is only logged; confirm then does nothing because it
        // runs only inside record?.let. getInt returns 0 when the key is absent, so position stays
        // -1 only when arguments itself is null.
        record = arguments?.getSerializable("record") as HistoryClassEntity.RsBean?
        position = arguments?.getInt("position") ?: -1
        if (record == null) {
            Log.e(TAG, "onCreate: record not found")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_class_edit, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        etTitle = view.findViewById(R.id.etTitle)
        tvTitleCount = view.findViewById(R.id.tvTitleCount)
        tvError = view.findViewById(R.id.tvError)
        coverLayout = view.findViewById(R.id.coverLayout)
        ivCover = view.findViewById(R.id.ivCover)
        tvUploadCover = view.findViewById(R.id.tvUploadCover)
        tvCancel = view.findViewById(com.briretix.jssr.R.id.tvCancel)
        tvConfirm = view.findViewById(R.id.tvConfirm)
    }

    override fun onResume() {
        super.onResume()
        dialog?.window?.setBackgroundDrawableResource(R.drawable.bg_radius_8dp)
        // Fixed 420 by 480 dp size, converted to pixels and applied in onResume, once the dialog's
        // window exists.
        dialog?.window?.setLayout(Res.dp2px(context, 420f), Res.dp2px(context, 480f));
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Built with this fragment so the picker's activity results come back to this fragment's
        // onActivityResult.
        pictureProcess = PictureProcess(this).apply {
            setOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE)
        }

        // Tied to the view lifecycle, so updates stop once the view is destroyed.
        classEditViewModel.localCoverLiveData.observe(viewLifecycleOwner, Observer {
            showCoverImage(it)
        })

        etTitle.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Reads the field rather than s. An empty title shows the error label, and the counter
            // shows the length over 40, so "Math" shows 4/40.
            override fun afterTextChanged(s: Editable?) {
                val text = etTitle.text.toString()
                if (!TextUtils.isEmpty(text)) {
                    tvError.visibility = View.INVISIBLE
                } else {
                    tvError.visibility = View.VISIBLE
                }
                tvTitleCount.text = "${text.length}/40"
            }

        })

        coverLayout.setOnClickListener {
            pictureProcess.setPictureFrom(PictureFrom.GALLERY)
            pictureProcess.setClip(true)
            pictureProcess.setMaxPictureCount(1)
            pictureProcess.execute(pickListener)
        }

        tvCancel.setOnClickListener {
            dismiss()
        }

        // An empty title is ignored without feedback. A null cover path means no new picture was
        // picked in this dialog.
        tvConfirm.setOnClickListener {
            val newTitle = etTitle.text.toString()
            if (TextUtils.isEmpty(newTitle)) {
                return@setOnClickListener
            }
            val newCoverPath = classEditViewModel.localCoverLiveData.value
            record?.let {
                classEditViewModel.finishEditing(
                    it,
                    newTitle,
                    newCoverPath
                ) {
                    val data = Intent().apply {
                        putExtra("record", record)
                        putExtra("position", position)
                    }
                    Log.i(
                        TAG,
                        "onActivityCreated: ${targetRequestCode}, $targetFragment, $data"
                    )
                    // With no target fragment, no result is delivered, but the dialog is still
                    // dismissed.
                    targetFragment?.onActivityResult(
                        targetRequestCode,
                        Activity.RESULT_OK,
                        data
                    )
                    dismiss()
                }
            }
        }

        record?.let {
            if (it.fileCommon.cover != null) {
                // Waits until the fragment is resumed, works out the cover URL on a background
                // thread, then switches back to the main thread to load it into the view.
                lifecycleScope.launchWhenResumed {
                    withContext(Dispatchers.Default) {
                        val coverUrl = record!!.getCoverUrl()
                        withContext(Dispatchers.Main) {
                            showCoverImage(coverUrl)
                        }
                    }
                }
            }
            /**
             * Goes through the watcher registered above, so the counter and error label reflect
             * the starting title.
             */
            etTitle.setText(it.shortDesc)
        } ?: kotlin.run {
            etTitle.setText("")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.d(TAG, "onActivityResult: $requestCode $resultCode $data")
        // Request codes of the picture picker's own activities
        if (requestCode == 1104 || requestCode == 1106) {
            // Only successful results go to the picker, so a cancelled pick or crop leaves the
            // current cover as it is.
            if (resultCode == Activity.RESULT_OK) {
                pictureProcess.onProcessResult(requestCode, resultCode, data)
            }
        }
    }

    private fun showCoverImage(coverUrl: String?) {
        // A null path is skipped. The placeholder shows until Glide finishes loading.
        coverUrl?.let {
            Glide.with(this)
                .load(coverUrl)
                .placeholder(R.drawable.ic_shangchuanfengmian)
                .into(ivCover)
        }
    }

    private val pickListener = object : OnPicturePickListener {
        override fun onSuccess(pictures: MutableList<String>?) {
            Log.d(TAG, "onSuccess: $pictures")
            // An empty list returns early. A null list gets past that check, but it yields a null
            // path, so nothing is updated. Only the first path is used, since the picker is
            // limited to one picture.
            pictures.let {
                if (it?.isEmpty() == true) return
                val cropPath = it?.get(0)
                cropPath?.let {
                    classEditViewModel.updateLocalCover(it)
                }
            }
        }

        override fun onError(e: Exception?) {
            Log.e(TAG, "onError: ", e)
        }

    }

    companion object {
        private const val TAG = "ClassEdit"

        /**
         * Puts the record and position into the arguments that onCreate reads back.
         */
        fun getInstance(position: Int, record: HistoryClassEntity.RsBean): ClassEditDialogFragment {
            return ClassEditDialogFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("record", record)
                    putInt("position", position)
                }
            }
        }
    }
}
