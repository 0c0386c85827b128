// Stand-in for one of the score service's news item policies
// (com.scoreloop.client.android.core.controller.e), which can't be had here: a policy with no rules.
package com.scoreloop.client.android.core.controller;

final class e implements NewsItemController.Policy {
}
