/*
 * Home dashboard: each card opens one screen, and two spinners pick the active firm and year.
 * Picking an item stores the whole object as JSON and its id in preferences. Every onResume calls
 * getFirm, and each firm reply that gets past its guard then calls getYear. Each reply rebuilds
 * its list and spinner, then selects the item whose id matches the stored JSON. A false firm
 * status blocks the screen with a dialog that offers adding a firm or logging out. The back
 * handler refreshes firms, disables itself and passes the press on.
 */
package com.evrirel.taxefi.views.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.gson.Gson;
import com.evrirel.taxefi.R;
import com.evrirel.taxefi.api.ApiClient;
import com.evrirel.taxefi.api.ServiceApi;
import com.evrirel.taxefi.model.request.FirmRequest;
import com.evrirel.taxefi.model.request.YearRequest;
import com.evrirel.taxefi.model.response.FirmResponse;
import com.evrirel.taxefi.model.response.YearResponse;
import com.evrirel.taxefi.utils.LoadingClass;
import com.evrirel.taxefi.utils.MyPreferences;
import com.evrirel.taxefi.views.activity.AddFirmActivity;
import com.evrirel.taxefi.views.activity.AllServiceActivity;
import com.evrirel.taxefi.views.activity.ChatListActivity;
import com.evrirel.taxefi.views.activity.CreatePackageActivity;
import com.evrirel.taxefi.views.activity.FeeReportActivity;
import com.evrirel.taxefi.views.activity.FirmActivity;
import com.evrirel.taxefi.views.activity.KycActivity;
import com.evrirel.taxefi.views.activity.MyPackageActivity;
import com.evrirel.taxefi.views.activity.PendingServicesActivity;
import com.evrirel.taxefi.views.activity.PurchasedServiceActivity;
import com.evrirel.taxefi.views.activity.ReportActivity;
import com.evrirel.taxefi.views.activity.SplashActivity;
import com.evrirel.taxefi.views.activity.WalletActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragment extends Fragment {
    MaterialCardView cardService, cardKyc, cardWallet, cardFeeReport, cardMyPackage, cardNewFirm, cardWorkReport, cardCreatePackage, cardChatNow, cardPurchasedService,cardPendingService;
    Spinner yearSpinner, firmSpinner;
    MyPreferences myPreferences;
    LoadingClass loadingClass;

    /**
     * These hold the selection restored from preferences on each load; the spinner listeners use
     * locals with the same names instead.
     */
    YearResponse yearResponse;
    FirmResponse firmResponse;

    /**
     * Kept index-aligned with firmNames and yearNames, so a spinner position indexes straight into
     * these lists.
     */
    List<FirmResponse> firmResponseList = new ArrayList<>();
    List<YearResponse> yearResponseList = new ArrayList<>();

    /**
     * These are the backing lists of the ArrayAdapters, and they are cleared and refilled on every
     * reply.
     */
    List<String> yearNames = new ArrayList<>();
    List<String> firmNames = new ArrayList<>();

    ArrayAdapter<String> firmAdapter;
    ArrayAdapter<String> yearAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        loadingClass = new LoadingClass(getContext());
        myPreferences = MyPreferences.getInstance(getContext());

        cardService = view.findViewById(R.id.cardService);
        yearSpinner = view.findViewById(R.id.yearSpinner);
        firmSpinner = view.findViewById(R.id.firmSpinner);
        cardKyc = view.findViewById(R.id.cardKyc);
        cardWallet = view.findViewById(R.id.cardWallet);
        cardFeeReport = view.findViewById(R.id.cardFeeReport);
        cardMyPackage = view.findViewById(R.id.cardMyPackage);
        cardNewFirm = view.findViewById(R.id.cardNewFirm);
        cardWorkReport = view.findViewById(R.id.cardWorkReport);
        cardCreatePackage = view.findViewById(R.id.cardCreatePackage);
        cardChatNow = view.findViewById(R.id.cardChatNow);
        cardPurchasedService = view.findViewById(R.id.cardPurchasedService);
        cardPendingService = view.findViewById(R.id.cardpendingServices);

        // Each card starts its activity with a plain intent and no extras.
        cardService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), AllServiceActivity.class));
            }
        });

        cardKyc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), KycActivity.class));
            }
        });

        cardWallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), WalletActivity.class));
            }
        });

        cardFeeReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), FeeReportActivity.class));
            }
        });

        cardWorkReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), ReportActivity.class));
            }
        });

        cardPurchasedService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), PurchasedServiceActivity.class));
            }
        });

        cardPendingService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), PendingServicesActivity.class));
            }
        });


        cardMyPackage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), MyPackageActivity.class));
            }
        });

        cardNewFirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), FirmActivity.class));
            }
        });

        cardCreatePackage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), CreatePackageActivity.class));
            }
        });

        cardChatNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), ChatListActivity.class));
            }
        });

        firmSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position matches firmResponseList because firmNames was built from that list in
                // the same order.
                FirmResponse firmResponse = firmResponseList.get(position);
                Log.e("FIRM ID", firmResponse.getId());
                Log.e("FIRM NAME", firmResponse.getName());

                // The JSON copy is what getFirm parses to restore the selection; the id is also
                // saved by itself.
                myPreferences.saveFirm(new Gson().toJson(firmResponse));

                myPreferences.saveFirmId(firmResponse.getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        yearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Same index alignment as the firm spinner, this time between yearNames and
                // yearResponseList.
                YearResponse yearResponse = yearResponseList.get(position);
                Log.e("YEAR ID", yearResponse.getId());
                Log.e("YEAR NAME", yearResponse.getValue());

                myPreferences.saveYear(new Gson().toJson(yearResponse));

                myPreferences.saveYearID(yearResponse.getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Bound to the view lifecycle, so the callback is removed when the fragment's view is
        // destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                getFirm();
                // Disabling the callback before calling onBackPressed sends the press on to the
                // next handler; if it stayed enabled, the call would come straight back into this
                // method.
                setEnabled(false);
                requireActivity().onBackPressed();
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so a firm added in AddFirmActivity appears after returning here.
        getFirm();
    }

    public void getFirm() {
        ServiceApi api = ApiClient.getClient().create(ServiceApi.class);
        Call<FirmRequest> call = api.getFirm(myPreferences.getUserToken());
        call.enqueue(new Callback<FirmRequest>() {
            @Override
            public void onResponse(Call<FirmRequest> call, Response<FirmRequest> response) {
                // A reply can arrive after a back press has closed the screen.
                if (!isAdded()) return;

                // Years are requested on each firm reply that passes the guard, including a null
                // body or a false status, so years always load after firms.
                getYear();

                if (response.body() != null) {
                    if (response.body().getStatus()) {
                        // Both lists are cleared before refilling so that names and objects stay
                        // index-aligned.
                        firmResponseList.clear();
                        firmNames.clear();
                        firmResponseList.addAll(response.body().getFirms());
                        // An adapter is created and set once per firm; all of them wrap the same
                        // firmNames list, so after three firms the last adapter shows all three.
                        // An empty firm list sets no adapter.
                        for (FirmResponse firmResponse : firmResponseList) {
                            firmNames.add(firmResponse.getName());
                            firmAdapter = new ArrayAdapter<>(requireContext(), R.layout.custom_spinner_item_layout, R.id.txtSpinnerItem, firmNames);
                            firmSpinner.setAdapter(firmAdapter);
                        }

                        // Gson returns null for null input, and a null result skips the restore
                        // step.
                        firmResponse = new Gson().fromJson(myPreferences.getFirmDetails(), FirmResponse.class);

                        if (firmResponse != null) {
                            // The loop does not break, so the last matching index wins; for
                            // example, a saved id found at index 2 selects position 2. With no
                            // match, the spinner keeps its default position.
                            for (int i = 0; i < firmResponseList.size(); i++) {
                                FirmResponse fR1 = firmResponseList.get(i);
                                if (firmResponse.getId().equals(fR1.getId())) {
                                    firmSpinner.setSelection(i);
                                }
                            }
                        }
                    } else {
                        // Non-cancellable, so the user has to choose ADD FIRM or LOGOUT to close
                        // it.
                        new MaterialAlertDialogBuilder(requireContext())
                                .setTitle("Firm not found...!!")
                                .setCancelable(false)
                                .setMessage("Firm not added yet. Please add firm before proceeding.")
                                .setPositiveButton("ADD FIRM", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        startActivity(new Intent(getContext(), AddFirmActivity.class));
                                    }
                                })
                                .setNegativeButton("LOGOUT", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // Stored session data is cleared through logout before
                                        // SplashActivity opens.
                                        myPreferences.logout();
                                        startActivity(new Intent(getContext(), SplashActivity.class));
                                    }
                                }).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<FirmRequest> call, Throwable t) {
                // Only logs; getYear is not called on this path, so the years are not refreshed
                // after a failed firm request.
                Log.e("EXCEPTION", String.valueOf(t.getLocalizedMessage()));
            }
        });
    }

    /**
     * Unlike getFirm, this request sends no user token.
     */
    public void getYear() {
        ServiceApi api = ApiClient.getClient().create(ServiceApi.class);
        Call<YearRequest> call = api.getYear();
        call.enqueue(new Callback<YearRequest>() {
            @Override
            public void onResponse(Call<YearRequest> call, Response<YearRequest> response) {
                // Same guard as in getFirm: stop if the fragment is no longer attached.
                if (!isAdded()) return;
                if (response.body() != null) {
                    // A false status does nothing; only a null body is logged.
                    if (response.body().getStatus()) {
                        yearResponseList.clear();
                        yearNames.clear();
                        yearResponseList.addAll(response.body().getYears());
                        for (YearResponse yearResponse : yearResponseList) {
                            yearNames.add(yearResponse.getValue());
                            // Same per-item adapter rebuild as for firms, with every adapter
                            // sharing yearNames.
                            yearAdapter = new ArrayAdapter<>(requireContext(), R.layout.custom_spinner_item_layout, R.id.txtSpinnerItem, yearNames);
                            yearSpinner.setAdapter(yearAdapter);
                        }

                        // Restores the stored year the same way the firm is restored, matching by
                        // id with the last match winning.
                        yearResponse = new Gson().fromJson(myPreferences.getYearDetails(), YearResponse.class);
                        if (yearResponse != null) {
                            for (int i = 0; i < yearResponseList.size(); i++) {
                                YearResponse yR1 = yearResponseList.get(i);
                                if (yearResponse.getId().equals(yR1.getId())) {
                                    yearSpinner.setSelection(i);
                                }
                            }
                        }
                    }
                } else {
                    Log.e("BODY", "Body is null");
                }
            }

            @Override
            public void onFailure(Call<YearRequest> call, Throwable t) {
                // Failures are only logged, and the year spinner keeps whatever it showed before.
                Log.e("EXCEPTION", String.valueOf(t.getLocalizedMessage()));
            }
        });
    }
}
