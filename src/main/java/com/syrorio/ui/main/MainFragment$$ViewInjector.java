/*
 * Binds views from an inflated MainFragment layout to the fragment's fields and wires up its
 * feature-row click handlers, then clears those fields again. inject looks up each id in source
 * through the Finder. Where the field type is narrower than View, it casts the view, and then it
 * assigns the view to target. Five row containers get listeners that forward to the fragment's
 * click methods. reset nulls all fourteen fields that inject assigns, so the fragment's view
 * fields are usable only between the two calls.
 */
package com.syrorio.ui.main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syrorio.taiga.R;

/**
 * Generic over T so that a subclass of MainFragment is bound with the same lookups.
 */
public class MainFragment$$ViewInjector<T extends MainFragment> implements ButterKnife.Injector<T> {
	/**
	 * source is what the Finder searches, such as the root view. findRequiredView fails with the
	 * given description when an id is missing, so every id listed here must exist in the layout.
	 */
	@Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.iv_analyse_apps, "field 'analyseAppsImageView'");
		// castView checks the found view against the field's declared type. A layout whose
		// iv_analyse_apps is not an ImageView fails here, at binding time, rather than on first
		// use.
		target.analyseAppsImageView = finder.castView(view, R.id.iv_analyse_apps, "field 'analyseAppsImageView'");
		view = finder.findRequiredView(source, R.id.tv_analyse_apps_status, "field 'analyseAppsStatusTextView'");
		target.analyseAppsStatusTextView = finder.castView(view, R.id.tv_analyse_apps_status, "field 'analyseAppsStatusTextView'");
		view = finder.findRequiredView(source, R.id.iv_security_audit, "field 'securityAuditImageView'");
		target.securityAuditImageView = finder.castView(view, R.id.iv_security_audit, "field 'securityAuditImageView'");
		view = finder.findRequiredView(source, R.id.tv_security_audit_status, "field 'securityAuditStatusTextView'");
		target.securityAuditStatusTextView = finder.castView(view, R.id.tv_security_audit_status, "field 'securityAuditStatusTextView'");
		view = finder.findRequiredView(source, R.id.iv_anti_theft, "field 'antiTheftImageView'");
		target.antiTheftImageView = finder.castView(view, R.id.iv_anti_theft, "field 'antiTheftImageView'");
		view = finder.findRequiredView(source, R.id.tv_antitheft_status, "field 'antiTheftStatusTextView'");
		target.antiTheftStatusTextView = finder.castView(view, R.id.tv_antitheft_status, "field 'antiTheftStatusTextView'");
		view = finder.findRequiredView(source, R.id.iv_backup, "field 'backupImageView'");
		target.backupImageView = finder.castView(view, R.id.iv_backup, "field 'backupImageView'");
		view = finder.findRequiredView(source, R.id.tv_backup_status, "field 'backupStatusTextView'");
		target.backupStatusTextView = finder.castView(view, R.id.tv_backup_status, "field 'backupStatusTextView'");
		view = finder.findRequiredView(source, R.id.iv_anti_spam, "field 'antiSpamImageView'");
		target.antiSpamImageView = finder.castView(view, R.id.iv_anti_spam, "field 'antiSpamImageView'");
		view = finder.findRequiredView(source, R.id.tv_antispam_status, "field 'antiSpamStatusTextView'");
		target.antiSpamStatusTextView = finder.castView(view, R.id.tv_antispam_status, "field 'antiSpamStatusTextView'");
		// The security audit row is both stored and clickable. Its field is a plain View, so no
		// cast is needed.
		view = finder.findRequiredView(source, R.id.ll_security_audit, "field 'securityAuditView' and method 'clickSecurityAudit'");
		target.securityAuditView = view;
		// DebouncingOnClickListener suppresses rapid repeat clicks before forwarding. target is
		// final so the anonymous listener can capture it.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View view) {
				target.clickSecurityAudit(view);
			}
		});
		view = finder.findRequiredView(source, R.id.view_devider_anti_spam, "field 'deviderAntiSpamView'");
		target.deviderAntiSpamView = view;
		view = finder.findRequiredView(source, R.id.ll_anti_spam, "field 'antiSpamView' and method 'clickAntiSpam'");
		target.antiSpamView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View view) {
				target.clickAntiSpam(view);
			}
		});
		view = finder.findRequiredView(source, R.id.container, "field 'containerView'");
		target.containerView = finder.castView(view, R.id.container, "field 'containerView'");
		// The analyse apps, anti-theft and backup rows are click targets only, with no field, so
		// reset has nothing to clear for them.
		view = finder.findRequiredView(source, R.id.ll_analyse_apps, "method 'clickAnalyseApps'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View view) {
				target.clickAnalyseApps(view);
			}
		});
		view = finder.findRequiredView(source, R.id.ll_anti_theft, "method 'clickAntiTheft'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View view) {
				target.clickAntiTheft(view);
			}
		});
		view = finder.findRequiredView(source, R.id.ll_backup, "method 'clickBackup'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View view) {
				target.clickBackup(view);
			}
		});
	}

	/**
	 * Clears only the field references. The click listeners set by inject stay on the views and
	 * still hold target until the views themselves are released.
	 */
	@Override public void reset(T target) {
		target.analyseAppsImageView = null;
		target.analyseAppsStatusTextView = null;
		target.securityAuditImageView = null;
		target.securityAuditStatusTextView = null;
		target.antiTheftImageView = null;
		target.antiTheftStatusTextView = null;
		target.backupImageView = null;
		target.backupStatusTextView = null;
		target.antiSpamImageView = null;
		target.antiSpamStatusTextView = null;
		target.securityAuditView = null;
		target.deviderAntiSpamView = null;
		target.antiSpamView = null;
		target.containerView = null;
	}
}
