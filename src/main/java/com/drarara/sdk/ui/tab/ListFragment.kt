/*
 * Shows a paged, pull-to-refresh list of transactions for the one TransactionType stored in the
 * fragment's arguments. The root view is a RefreshLayout built in code. onViewCreated picks the
 * matching adapter and feeds it from the matching ListViewModel pager. The view model's uiInfo
 * events show toasts and drive the refresh spinner. Between onStart and onStop, non-UPLOADED
 * fragments listen on the default EventBus and route item events to the web or prompt screens, a
 * delete confirmation, or an upload.
 */
package com.drarara.sdk.ui.tab

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.drarara.sdk.R
import com.drarara.sdk.base.UIInfoModel
import com.drarara.sdk.data.type.TransactionType
import com.drarara.sdk.eventbus.RebutTransactionEvent
import com.drarara.sdk.eventbus.TodoTransactionEvent
import com.drarara.sdk.eventbus.TransactionEventType
import com.drarara.sdk.ui.dialog.SimpleInfoDialog
import com.drarara.sdk.ui.list.PagingLinearLayoutManager
import com.drarara.sdk.ui.list.RebutListAdapter
import com.drarara.sdk.ui.list.RefreshLayout
import com.drarara.sdk.ui.list.TodoListAdapter
import com.drarara.sdk.ui.list.UploadedListAdapter
import com.drarara.sdk.ui.prompt.PromptActivity
import com.drarara.sdk.ui.web.WebActivity
import com.drarara.sdk.viewmodel.ListViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import androidx.fragment.app.Fragment

class ListFragment : Fragment() {
    /**
     * Scoped to this fragment through ViewModelProvider(this), so it is kept across view
     * re-creation of the same fragment.
     */
    private val viewModel: ListViewModel by lazy { ViewModelProvider(this)[ListViewModel::class.java] }
    /**
     * The three adapters are held by the fragment and outlive its view, but only the one matching
     * transactionType is ever attached.
     */
    private val todoAdapter by lazy { TodoListAdapter() }
    private val rebutAdapter by lazy { RebutListAdapter() }
    private val uploadedAdapter by lazy { UploadedListAdapter() }

    /**
     * Reads the value stored by newInstance. requireArguments throws if the fragment was built
     * without arguments, and the cast fails if the value is not a TransactionType.
     */
    private val transactionType: TransactionType by lazy {
        requireArguments().getSerializable(KEY_TRANSACTION_TYPE) as TransactionType
    }
    /**
     * Stops a second delete dialog from opening. Only the dialog's positive or negative callback
     * resets it.
     */
    private var isDialogShowing = false

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var refreshLayout: RefreshLayout? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Keeps the created layout in the field so onViewCreated and onDestroyView can reach it.
        val refreshLayout = RefreshLayout(requireContext()).also { refreshLayout = it }

        return refreshLayout
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Detaches the fragment-held adapter from the destroyed RecyclerView before the layout
        // reference is dropped.
        refreshLayout?.recyclerView?.adapter = null
        refreshLayout = null
    }

    /**
     * Uses the default thread mode, so it runs on the posting thread. Only REBUT fragments react,
     * opening the reason page for the row's transactionNo.
     */
    @Subscribe
    fun onMessageEvent(event: RebutTransactionEvent) {
        if (transactionType != TransactionType.REBUT) {
            return
        }

        when (event.type) {
            TransactionEventType.REBUT_REASON -> {
                val transactionId = event.model.transactionNo
                WebActivity.startForReason(requireContext(), transactionId)
            }
            else -> {}
        }
    }

    override fun onResume() {
        super.onResume()

        // Reloads on every resume, including returns from screens this fragment launched.
        viewModel.refreshTransactionList()
    }

    override fun onStart() {
        super.onStart()

        // UPLOADED fragments never register, and onStop repeats the same check so unregister is
        // called only when register was.
        if (transactionType == TransactionType.UPLOADED) {
            return
        }
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()

        if (transactionType == TransactionType.UPLOADED) {
            return
        }
        EventBus.getDefault().unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Called on each view creation with the application context, not the activity.
        viewModel.init(view.context.applicationContext)

        // This local shadows the lazy property but reads the same argument.
        val transactionType = arguments?.getSerializable(KEY_TRANSACTION_TYPE) as TransactionType

        refreshLayout?.run {
            setOnRefreshListener {
                viewModel.refreshTransactionList()
            }

            recyclerView.layoutManager = PagingLinearLayoutManager(requireContext())

            // Events whose content comes back null are skipped. A message is toasted whether or
            // not an action follows.
            viewModel.uiInfo.observe(viewLifecycleOwner) { event ->
                val uiInfo: UIInfoModel<Any> = event.getContentIfNotHandled() ?: return@observe
                uiInfo.message?.let { message ->
                    Toast.makeText(context, message, Toast.LENGTH_LONG).show()
                }
                // Only a Boolean action is applied to the spinner; for example, true shows it and
                // false hides it. Null or other types leave it as it is.
                if (uiInfo.action == null || uiInfo.action !is Boolean) {
                    return@observe
                }
                setRefreshing(uiInfo.action as Boolean)
            }

            when (transactionType) {
                TransactionType.TODO -> {
                    recyclerView.adapter = todoAdapter
                    // collectLatest cancels the submit for a page set once a newer PagingData
                    // arrives.
                    lifecycleScope.launch(Dispatchers.Main) {
                        viewModel.todoPager.collectLatest { pagingData ->
                            todoAdapter.submitData(pagingData)
                        }
                    }
                }

                TransactionType.REBUT -> {
                    recyclerView.adapter = rebutAdapter
                    lifecycleScope.launch(Dispatchers.Main) {
                        viewModel.rebutPager.collectLatest { pagingData ->
                            rebutAdapter.submitData(pagingData)
                        }
                    }
                }

                TransactionType.UPLOADED -> {
                    recyclerView.adapter = uploadedAdapter
                    lifecycleScope.launch(Dispatchers.Main) {
                        viewModel.uploadedPager.collectLatest { pagingData ->
                            uploadedAdapter.submitData(pagingData)
                        }
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: TodoTransactionEvent) {
        if (transactionType != TransactionType.TODO) {
            return
        }

        when (event.type) {
            TransactionEventType.DETAIL -> {
                lifecycleScope.launch {
                    // If the lookup yields null, nothing is opened.
                    val transactionNumber = viewModel.queryTransactionToDetail(event.model.id)
                        ?: return@launch
                    PromptActivity.start(requireContext(), transactionNumber)
                }
            }

            TransactionEventType.EDIT -> {
                val transactionId = event.model.transactionNo
                WebActivity.startForEdit(requireContext(), transactionId)
            }

            TransactionEventType.DELETE -> actionDeleteTransaction(event.model.id)
            TransactionEventType.UPLOAD -> {
                // Passes the application context so the upload does not hold the activity.
                viewModel.uploadTransaction(requireActivity().applicationContext, event.model.id)
            }

            else -> {}
        }
    }

    /**
     * Deletion runs only from the dialog's positive button; cancel just clears the guard.
     */
    private fun actionDeleteTransaction(transactionId: Int) {
        if (isDialogShowing) {
            return
        }
        with(requireContext()) {
            SimpleInfoDialog
                .newInstance(
                    getString(R.string.drarara_simple_dialog_title_prompt),
                    getString(R.string.drarara_simple_dialog_content_delete_transaction),
                    getString(R.string.drarara_simple_dialog_button_delete),
                    getString(R.string.drarara_simple_dialog_button_cancel),
                )
                .apply {
                    setPositiveCallback {
                        viewModel.deleteTransaction(transactionId)
                        isDialogShowing = false
                    }
                    setNegativeCallback { isDialogShowing = false }
                }
                .also {
                    it.show(childFragmentManager, null)
                    // Set right after show, so a repeat DELETE event arriving before either
                    // callback returns early.
                    isDialogShowing = true
                }
        }
    }

    companion object {
        private const val KEY_TRANSACTION_TYPE = "key_transaction_type"

        /**
         * Stores the type as a Serializable in the arguments Bundle, so the lazy property can read
         * it after the fragment is re-created.
         */
        fun newInstance(transactionType: TransactionType): ListFragment {
            return ListFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(KEY_TRANSACTION_TYPE, transactionType)
                }
            }
        }
    }
}
