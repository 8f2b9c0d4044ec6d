/*
 * Reuses ChatFragment unchanged under this package and adds no members.
 */
package tv.douyu.lol.control.controller;

import tv.douyu.fragment.ChatFragment;

public class LiveListFragment extends ChatFragment {
}
