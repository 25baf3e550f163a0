/*
 * Shows a two-row settings list and moves between screens by swapping fragments in the same
 * manager. The view inflated in onCreateView is kept in currentView, so init, called from
 * onViewCreated, can find the back image and the list there. The back image removes this fragment
 * and shows the one tagged "MineFragment" again. Tapping row 0 hides this fragment and adds a
 * PasswordFragment into R.id.tabMine. MyAdapter fills both rows from fixed text and the app's
 * version name.
 */
package com.velvivan.ntcc.setting;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velvivan.ntcc.R;
import com.velvivan.ntcc.password.PasswordFragment;

public class SysSettingFragment extends Fragment {
    ImageView imgBack;
    ListView listContent;
    View currentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        currentView=inflater.inflate(R.layout.layout_mine_setting,container,false);
        return currentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    /**
     * Must run after onCreateView, since every view lookup here goes through currentView.
     */
    void init(){
        imgBack=(ImageView)currentView.findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction ft=getFragmentManager().beginTransaction();
                // Removing rather than hiding discards this fragment, and the show call expects a
                // fragment tagged "MineFragment" to be in the manager already.
                ft.remove(SysSettingFragment.this);
                ft.show(getFragmentManager().findFragmentByTag("MineFragment"));
                ft.commit();
            }
        });

        listContent=(ListView)currentView.findViewById(R.id.listContent);
        listContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(position==0){
                    FragmentTransaction ft=getFragmentManager().beginTransaction();
                    // This fragment is hidden, not removed, so it stays in the manager with its
                    // state while the password screen is added on top.
                    ft.hide(SysSettingFragment.this);
                    PasswordFragment passwordFragment=new PasswordFragment();
                    ft.add(R.id.tabMine,passwordFragment,"PasswordFRagment");
                    ft.commit();
                }
            }
        });
        listContent.setAdapter(myAdapter);
    }

    MyAdapter myAdapter=new MyAdapter();
    class MyAdapter extends BaseAdapter{

        @Override
        public int getCount(){
            // Fixed at two rows, matching the two cases in getView; any other position would get a
            // cell with only its layout's default text.
            return 2;
        }

        @Override
        public Object getItem(int position){
            return null;
        }

        @Override
        public long getItemId(int position){
            return 0;
        }

        @Override
        public View getView(int position,View convertView,ViewGroup parents){
            View myView=getActivity().getLayoutInflater().inflate(R.layout.activity_list_cell2,parents,false);
            TextView txtTitle=(TextView)myView.findViewById(R.id.txtTitle);
            TextView txtSubTitle=(TextView)myView.findViewById(R.id.txtSubTitle);
            switch(position){
                case 0:
                    txtTitle.setText("修改密码");
                    txtSubTitle.setText(">");
                    break;
                case 1:
                    txtTitle.setText("当前版本");
                    // The package name is the key for looking up this app's own PackageInfo.
                    String packageName=getActivity().getPackageName();
                    // If the lookup below throws, this blank PackageInfo remains and its
                    // versionName is null, so the subtitle reads "Vnull".
                    PackageInfo packageInfo=new PackageInfo();
                    try{
                        // Flags 0 asks only for the basic package information, which already
                        // includes versionName.
                        packageInfo=getActivity().getPackageManager().getPackageInfo(packageName,0);
                    }catch(Exception e){

                    }
                    txtSubTitle.setText(String.format("V%s",packageInfo.versionName));
                    break;
            }

            return myView;
        }
    }

}
