/*
 * A user search screen that sends typed text to the view model only once the text has at least
 * four characters. The view model's paged results fill the list, and its refresh state toggles the
 * progress views. Picking a user row posts a fragment result under "user_selected_result" with the
 * user and a local id. Navigating back posts the same key with a null user and -1, then pops the
 * back stack. The toolbar title comes from an int argument, so the fragment must be built through
 * newInstance or be given that argument.
 */
package com.obtania.obtania.classes.viewcontrollers.users.search

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.obtania.obtania.classes.components.autoCleaned
import com.obtania.obtania.classes.viewcontrollers.ObtaniaRootFragment
import com.obtania.obtania.classes.viewcontrollers.users.profile.NetworkState
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.core.extensions.hideSoftKeyboard
import com.obtania.obtania.databinding.FragmentSearchUsersBinding

class SearchUserFragment: ObtaniaRootFragment() {


    /**
     * Set in onCreateView and read by every later step, so nothing may use it before that call.
     */
    private var binding by autoCleaned<FragmentSearchUsersBinding>()
    internal val viewModel: SearchUserViewModel by viewModels()
    private lateinit var searchUserAdapter: SearchUserAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSearchUsersBinding.inflate(inflater, container, false)
        return binding.root
    }

    companion object {
        /**
         * The type is stored under "title", and onViewCreated turns it into the toolbar title with
         * asString. requireArguments throws there if no arguments were set.
         */
        fun newInstance(type: Int): SearchUserFragment {

            val sf = SearchUserFragment()
            val args = Bundle()
            args.putInt("title", type)
            sf.arguments = args
            return sf
        }
    }

    private fun selectedUser(ui: UserSearchUI) {

        // Only UserRow items carry a user, so other row kinds post no result.
        if(ui !is UserSearchUI.UserRow) return

        setFragmentResult(
            "user_selected_result", bundleOf(
                "user" to ui.user,
                "local_user_id" to ui.localUserId
            )
        )

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val type = requireArguments().getInt("title")

        // Both callbacks drop null items and route to selectedUser, so touching a row and pressing
        // its action give the same result.
        searchUserAdapter = SearchUserAdapter(
            onTouch = { it?.let { selectedUser(it) } },
            onActionPressed = { user -> user?.let { selectedUser(it) } }
        )



        // Until a query is long enough, the list stays hidden and the empty text is shown.
        binding.recyclerView.isVisible = false
        binding.emptyTextView.isVisible = true
        binding.materialToolbar.title = type.asString(requireContext())
        binding.materialToolbar.setNavigationOnClickListener {
            hideSoftKeyboard()
            //Give a result on cancel
            setFragmentResult(
                "user_selected_result", bundleOf(
                    "user" to null, "local_user_id" to -1
                )
            )
            // Listeners on "user_selected_result" can read a null user with id -1 as a cancel. The
            // result is posted before the pop, so it is already set when the screen leaves.
            parentFragmentManager.popBackStack()
        }


        binding.searchEditText.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                val textStr = editable?.toString() ?: ""
                // Text such as "abc" hides the list and sends nothing to the view model, so
                // earlier results stay in the adapter but out of sight.
                if (textStr.isEmpty() || textStr.length < 4) {
                    binding.recyclerView.isVisible = false
                    binding.emptyTextView.isVisible = true
                    return
                }
                binding.recyclerView.isVisible = true
                binding.emptyTextView.isVisible = false
                // Each qualifying keystroke calls the view model, which debounces so only the last
                // term typed within 500 ms is searched.
                viewModel.onTextChanged(editable.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        // Focus is requested once the fragment reaches the resumed state.
        lifecycleScope.launchWhenResumed {
            binding.textLayout.requestFocus()
        }
        binding.recyclerView.adapter = searchUserAdapter
        // Any state other than LOADING hides both the progress bar and the loading text.
        viewModel.isRefreshing.observe(viewLifecycleOwner) {
            when (it) {
                NetworkState.LOADING -> {
                    binding.progressBar.isVisible = true
                    binding.loadingTextView.isVisible = true
                }
                else -> {
                    binding.progressBar.isVisible = false
                    binding.loadingTextView.isVisible = false
                }
            }
        }
        // Each new search term yields a new PagedList, which replaces the adapter's current list.
        viewModel.data.observe(viewLifecycleOwner) { data ->
            searchUserAdapter.submitList(data)
        }
    }
}
