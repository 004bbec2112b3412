#!/usr/bin/env python3
"""Run by Maven with the greenDAO generator's class path: writes the DAOs, unpacks the AARs,
makes R and the resources with Debian's aapt, and writes Robolectric's test_config.properties."""
import glob, os, re, subprocess, sys, zipfile

T = os.path.abspath('target')
defined = set()


def mend(path):
    # This aapt reads no <id name=".."/>, and fails on an attr that two libraries both define.
    def attr(m):
        name = re.search(r'name="([^"]+)"', m.group(1)).group(1)
        if ':' in name or not ('format=' in m.group(1) or (m.group(3) or '').strip()):
            return m.group(0)
        if name in defined:  # kept as a reference inside a styleable
            styleable = text.count('<declare-styleable', 0, m.start()) > text.count('</declare-styleable', 0, m.start())
            return '<attr name="%s"/>' % name if styleable else ''
        defined.add(name)
        return m.group(0)
    with open(path, encoding='utf-8') as f:
        text = f.read().replace('<id name=', '<item type="id" name=')
    text = re.sub(r'<attr((?:\s+[\w:]+="[^"]*")+)\s*(/>|>(.*?)</attr>)', attr, text, flags=re.S)
    with open(path, 'w', encoding='utf-8') as f:
        f.write(text)


resources, packages = [os.path.abspath('src/main/res')], []
order = lambda p: (0 if '/androidx.' in p else 2 if '/com.android.support.' in p else 1, p)
for aar in sorted(glob.glob(T + '/aar/*.aar'), key=order):
    out = aar[:-4]
    zipfile.ZipFile(aar).extractall(out)
    for jar in glob.glob(out + '/classes.jar') + glob.glob(out + '/libs/*.jar'):
        z = zipfile.ZipFile(jar)
        z.extractall(T + ('/test-classes' if '/androidx.test' in aar else '/classes'), [n for n in z.namelist() if n.endswith('.class')])
    if glob.glob(out + '/res/*/*'):
        resources.append(out + '/res')
    if os.path.exists(out + '/R.txt') and os.path.getsize(out + '/R.txt'):
        with open(out + '/AndroidManifest.xml', encoding='utf-8') as f:
            packages.append(re.search(r'package="([^"]+)"', f.read()).group(1))

# aapt reads the last -S first: the first definition it meets stays.
for res in reversed(resources):
    for values in glob.glob(res + '/values*/*.xml'):
        mend(values)
subprocess.run(['java', '-cp', sys.argv[1], 'src/main/greendao/BookshelfSchema.java', T + '/gen'], check=True)
command = ['aapt', 'package', '-f', '--auto-add-overlay', '--no-crunch', '-M', 'src/main/AndroidManifest.xml']
for res in resources:
    command += ['-S', res]
command += ['-A', 'src/main/assets', '-I', '/usr/share/android-framework-res/framework-res.apk', '-F', T + '/resources.ap_', '-m', '-J', T + '/gen',
            '--extra-packages', ':'.join(sorted(set(packages)))]
subprocess.run(command, check=True)

config = T + '/test-classes/com/android/tools'
os.makedirs(config, exist_ok=True)
with open(config + '/test_config.properties', 'w') as f:
    f.write('android_resource_apk=%s/resources.ap_\nandroid_merged_manifest=%s\nandroid_merged_assets=%s\n'
            'android_custom_package=com.telrazo.bookshelf\n'
            % (T, os.path.abspath('src/main/AndroidManifest.xml'), os.path.abspath('src/main/assets')))
